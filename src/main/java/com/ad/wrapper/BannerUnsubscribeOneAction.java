/*
 * Shared stateless Action1 that passes each item, cast to an RxJava Subscription, to
 * Banner.unsubscribeOne.
 */
package com.ad.wrapper;

import rx.Subscription;
import rx.functions.Action1;

final class BannerUnsubscribeOneAction implements Action1 {
    private static final BannerUnsubscribeOneAction instance = new BannerUnsubscribeOneAction();

    private BannerUnsubscribeOneAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Subscription item throws ClassCastException at this cast.
        Banner.unsubscribeOne((Subscription) value);
    }
}
