/*
 * Shared stateless Func1 that casts each item to Boolean and returns Banner.passThroughHas's
 * result, as BannerPromoInitFilterFunc does.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerWasVisibleFunc implements Func1 {
    private static final BannerWasVisibleFunc instance = new BannerWasVisibleFunc();

    private BannerWasVisibleFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Non-Boolean items throw ClassCastException.
        return Banner.passThroughHas((Boolean) obj);
    }
}
