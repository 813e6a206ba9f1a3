/*
 * Shared stateless Action1 that casts each item to Long for Banner.publishScheduledShow.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerPublishScheduledShowAction implements Action1 {
    private static final BannerPublishScheduledShowAction instance = new BannerPublishScheduledShowAction();

    private BannerPublishScheduledShowAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Long item, including an Integer, throws ClassCastException.
        Banner.publishScheduledShow((Long) value);
    }
}
