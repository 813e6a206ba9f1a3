/*
 * Shared stateless Action1 that casts each item to Boolean and calls
 * Banner.disableOrInitSubscribers.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerSubscribersAction implements Action1 {
    private static final BannerSubscribersAction instance = new BannerSubscribersAction();

    private BannerSubscribersAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Boolean item throws ClassCastException before Banner runs.
        Banner.disableOrInitSubscribers((Boolean) value);
    }
}
