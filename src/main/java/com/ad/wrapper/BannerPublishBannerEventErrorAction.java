/*
 * Shared stateless Action1 that passes Throwable items to Banner.failPublishBannerEvent.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerPublishBannerEventErrorAction implements Action1 {
    private static final BannerPublishBannerEventErrorAction instance = new BannerPublishBannerEventErrorAction();

    private BannerPublishBannerEventErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Items that are not Throwable throw ClassCastException here, inside the handler itself.
        Banner.failPublishBannerEvent((Throwable) obj);
    }
}
