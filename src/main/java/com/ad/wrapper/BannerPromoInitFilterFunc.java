/*
 * Shared stateless Func1 that casts each item to Boolean and returns Banner.passThroughHas for it.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerPromoInitFilterFunc implements Func1 {
    /**
     * Single instance; lambdaFactory$ returns it every time.
     */
    private static final BannerPromoInitFilterFunc instance = new BannerPromoInitFilterFunc();

    private BannerPromoInitFilterFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return Banner.passThroughHas((Boolean) obj);
    }
}
