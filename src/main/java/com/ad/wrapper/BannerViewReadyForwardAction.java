/*
 * Shared stateless Action1 that casts each item to View for Banner.bannerViewReadyForward.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Action1;

final class BannerViewReadyForwardAction implements Action1 {
    private static final BannerViewReadyForwardAction instance = new BannerViewReadyForwardAction();

    private BannerViewReadyForwardAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Non-View items throw ClassCastException here; null passes the cast unchanged.
        Banner.bannerViewReadyForward((View) value);
    }
}
