/*
 * Shared stateless Func1 that returns Banner.bannerVisibleForView for each item cast to View.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Func1;

final class BannerVisibleForViewFunc implements Func1 {
    private static final BannerVisibleForViewFunc instance = new BannerVisibleForViewFunc();

    private BannerVisibleForViewFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // A non-View item throws ClassCastException at this cast.
        return Banner.bannerVisibleForView((View) obj);
    }
}
