/*
 * Shared stateless Action1 that casts each item to Activity and passes it to
 * Banner.publishBannerEnableOnCreate.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class BannerPublishBannerEnableOnCreateAction implements Action1 {
    private static final BannerPublishBannerEnableOnCreateAction instance = new BannerPublishBannerEnableOnCreateAction();

    private BannerPublishBannerEnableOnCreateAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Activity item throws ClassCastException before Banner is called.
        Banner.publishBannerEnableOnCreate((Activity) value);
    }
}
