/*
 * Shared stateless Action1 that hands Throwable items to Banner.failRefreshRate.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerRefreshRateErrorAction implements Action1 {
    private static final BannerRefreshRateErrorAction instance = new BannerRefreshRateErrorAction();

    private BannerRefreshRateErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Throwable item throws ClassCastException before Banner is called.
        Banner.failRefreshRate((Throwable) value);
    }
}
