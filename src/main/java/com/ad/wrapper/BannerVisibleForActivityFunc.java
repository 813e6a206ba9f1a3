/*
 * Shared stateless Func1 that casts each item to Activity and returns
 * Banner.bannerVisibleForActivity's result.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class BannerVisibleForActivityFunc implements Func1 {
    private static final BannerVisibleForActivityFunc instance = new BannerVisibleForActivityFunc();

    private BannerVisibleForActivityFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // A non-Activity item throws ClassCastException before Banner is reached.
        return Banner.bannerVisibleForActivity((Activity) value);
    }
}
