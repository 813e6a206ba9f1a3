/*
 * Shared stateless Action1 that casts each item to Activity for Banner.publishBannerLoad.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class BannerPublishBannerLoadAction implements Action1 {
    private static final BannerPublishBannerLoadAction instance = new BannerPublishBannerLoadAction();

    private BannerPublishBannerLoadAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Activity item throws ClassCastException; null is passed on as null.
        Banner.publishBannerLoad((Activity) value);
    }
}
