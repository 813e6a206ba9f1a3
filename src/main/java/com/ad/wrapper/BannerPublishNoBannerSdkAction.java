/*
 * Shared stateless Action1 that passes each item, cast to String, to Banner.publishNoBannerSdk.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerPublishNoBannerSdkAction implements Action1 {
    private static final BannerPublishNoBannerSdkAction instance = new BannerPublishNoBannerSdkAction();

    private BannerPublishNoBannerSdkAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Non-String items throw ClassCastException at this cast.
        Banner.publishNoBannerSdk((String) obj);
    }
}
