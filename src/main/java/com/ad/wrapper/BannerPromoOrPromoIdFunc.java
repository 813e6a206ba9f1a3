package com.ad.wrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stateless mapper from a String to an Observable of String, going to a different Banner method
 * than BannerInnerOrHardPromoIdFunc.
 */
final class BannerPromoOrPromoIdFunc implements Func1<String, Observable<String>> {

    private static final BannerPromoOrPromoIdFunc instance = new BannerPromoOrPromoIdFunc();

    private BannerPromoOrPromoIdFunc() {

    }

    public static Func1<String, Observable<String>> create() {
        return instance;
    }

    @Override
    public Observable<String> call(String string) {
        // Only Observable is checked at runtime. Its String element type is not, so a wrong
        // element fails downstream.
        return (Observable<String>) (Object) Banner.promoOrPromoId(string);
    }

}
