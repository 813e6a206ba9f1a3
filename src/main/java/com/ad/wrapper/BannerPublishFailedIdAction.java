/*
 * Shared stateless Action1 that forwards String items to Banner.publishFailedId.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerPublishFailedIdAction implements Action1 {
    /**
     * Built once at class load and returned by every lambdaFactory$ call.
     */
    private static final BannerPublishFailedIdAction instance = new BannerPublishFailedIdAction();

    private BannerPublishFailedIdAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.publishFailedId((String) value);
    }
}
