/*
 * Shared stateless Action1 that passes each item, cast to View, to Banner.bannerViewForward.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Action1;

final class BannerViewForwardAction implements Action1 {
    private static final BannerViewForwardAction instance = new BannerViewForwardAction();

    private BannerViewForwardAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A non-View item throws ClassCastException before Banner runs.
        Banner.bannerViewForward((View) obj);
    }
}
