/*
 * Filter-style function that returns Banner.passThroughHas for each Boolean;
 * BannerHasBannerSdkFilterFunc calls the same method after the same cast.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerHardPromoInitFilterFunc implements Func1 {
    private static final BannerHardPromoInitFilterFunc instance = new BannerHardPromoInitFilterFunc();

    private BannerHardPromoInitFilterFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return Banner.passThroughHas((Boolean) obj);
    }
}
