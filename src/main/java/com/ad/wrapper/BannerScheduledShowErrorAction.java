/*
 * Shared stateless Action1 that passes Throwable items to Banner.failScheduledShow.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerScheduledShowErrorAction implements Action1 {
    private static final BannerScheduledShowErrorAction instance = new BannerScheduledShowErrorAction();

    private BannerScheduledShowErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Items that are not Throwable fail this cast with ClassCastException.
        Banner.failScheduledShow((Throwable) value);
    }
}
