/*
 * Shared stateless Action1 that passes each item, as an Activity, to Banner.setupBannerOnActivity.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class BannerSetupOnActivityAction implements Action1 {
    private static final BannerSetupOnActivityAction instance = new BannerSetupOnActivityAction();

    private BannerSetupOnActivityAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Non-Activity items throw ClassCastException before Banner runs.
        Banner.setupBannerOnActivity((Activity) obj);
    }
}
