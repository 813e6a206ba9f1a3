/*
 * Shared stateless Action1 that hands Throwable items to Banner.failPromoAvailable.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerPromoAvailableErrorAction implements Action1 {
    private static final BannerPromoAvailableErrorAction instance = new BannerPromoAvailableErrorAction();

    private BannerPromoAvailableErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A value that is not a Throwable fails the cast with ClassCastException.
        Banner.failPromoAvailable((Throwable) value);
    }
}
