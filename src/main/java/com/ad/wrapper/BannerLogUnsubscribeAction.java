/*
 * Passes an rx.Subscription to Banner.logUnsubscribe; a value of any other type throws
 * ClassCastException before that method runs.
 */
package com.ad.wrapper;

import rx.Subscription;
import rx.functions.Action1;

final class BannerLogUnsubscribeAction implements Action1 {
    private static final BannerLogUnsubscribeAction instance = new BannerLogUnsubscribeAction();

    private BannerLogUnsubscribeAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.logUnsubscribe((Subscription) value);
    }
}
