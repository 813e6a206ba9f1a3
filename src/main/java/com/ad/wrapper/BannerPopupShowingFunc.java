/*
 * Shared stateless Func1 that hands each item to Banner.popupShowing and returns its result.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerPopupShowingFunc implements Func1 {
    private static final BannerPopupShowingFunc instance = new BannerPopupShowingFunc();

    private BannerPopupShowingFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Takes Object, so no cast can fail here.
        return Banner.popupShowing(value);
    }
}
