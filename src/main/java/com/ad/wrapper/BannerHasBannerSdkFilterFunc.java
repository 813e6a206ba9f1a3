/*
 * Returns Banner.passThroughHas for each Boolean, just as BannerHardPromoInitFilterFunc does; the
 * raw Func1 leaves the result typed as Object.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerHasBannerSdkFilterFunc implements Func1 {
    private static final BannerHasBannerSdkFilterFunc instance = new BannerHasBannerSdkFilterFunc();

    private BannerHasBannerSdkFilterFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return Banner.passThroughHas((Boolean) obj);
    }
}
