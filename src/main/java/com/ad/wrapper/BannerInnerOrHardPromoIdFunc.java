/*
 * Turns each emitted string into an Observable of strings through Banner.innerOrHardPromoId, which
 * fits flatMap-style operators. Create returns a single shared instance.
 */
package com.ad.wrapper;

import rx.Observable;
import rx.functions.Func1;

final class BannerInnerOrHardPromoIdFunc implements Func1<String, Observable<? extends String>> {

    private static final BannerInnerOrHardPromoIdFunc instance = new BannerInnerOrHardPromoIdFunc();

    private BannerInnerOrHardPromoIdFunc() {

    }

    public static Func1<String, Observable<? extends String>> create() {
        return instance;
    }

    @Override
    public Observable<? extends String> call(String string) {
        // Going through Object lets the cast compile whatever return type innerOrHardPromoId
        // declares.
        return (Observable<? extends String>) (Object) Banner.innerOrHardPromoId(string);
    }

}
