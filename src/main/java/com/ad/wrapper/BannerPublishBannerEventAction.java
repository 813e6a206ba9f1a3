/*
 * Sends each emitted String to Banner.publishBannerEvent, wrapping that call as an Action1
 * callback. Create returns the eagerly built instance that all callers share.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerPublishBannerEventAction implements Action1<String> {

    private static final BannerPublishBannerEventAction instance = new BannerPublishBannerEventAction();

    private BannerPublishBannerEventAction() {

    }

    public static Action1<String> create() {
        return instance;
    }

    @Override
    public void call(String amJsonParams) {
        Banner.publishBannerEvent(amJsonParams);
    }

}
