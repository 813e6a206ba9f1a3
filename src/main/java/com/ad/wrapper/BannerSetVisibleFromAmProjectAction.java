/*
 * Shared stateless Action1 that casts each item to Activity for
 * Banner.setVisibleFromAmProjectForActivity.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class BannerSetVisibleFromAmProjectAction implements Action1 {
    private static final BannerSetVisibleFromAmProjectAction instance = new BannerSetVisibleFromAmProjectAction();

    private BannerSetVisibleFromAmProjectAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Activity item throws ClassCastException here; null reaches Banner as null.
        Banner.setVisibleFromAmProjectForActivity((Activity) value);
    }
}
