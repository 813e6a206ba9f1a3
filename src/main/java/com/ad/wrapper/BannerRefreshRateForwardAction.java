/*
 * Shared stateless Action1 that passes each item, cast to Integer, to Banner.refreshRateForward.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerRefreshRateForwardAction implements Action1 {
    private static final BannerRefreshRateForwardAction instance = new BannerRefreshRateForwardAction();

    private BannerRefreshRateForwardAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A Long or other non-Integer item throws ClassCastException.
        Banner.refreshRateForward((Integer) value);
    }
}
