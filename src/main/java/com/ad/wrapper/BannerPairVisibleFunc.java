/*
 * Exposes Banner.pairVisible as a shared stateless Func1 whose input must be an Activity.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class BannerPairVisibleFunc implements Func1 {
    /**
     * Created once; every lambdaFactory$ call returns it.
     */
    private static final BannerPairVisibleFunc instance = new BannerPairVisibleFunc();

    private BannerPairVisibleFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        return Banner.pairVisible((Activity) value);
    }
}
