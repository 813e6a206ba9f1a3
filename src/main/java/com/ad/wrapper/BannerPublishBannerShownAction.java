/*
 * Shared stateless Action1 that sends each String item to Banner.publishBannerShown.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerPublishBannerShownAction implements Action1 {
    private static final BannerPublishBannerShownAction instance = new BannerPublishBannerShownAction();

    private BannerPublishBannerShownAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A non-String item throws ClassCastException before Banner is reached.
        Banner.publishBannerShown((String) obj);
    }
}
