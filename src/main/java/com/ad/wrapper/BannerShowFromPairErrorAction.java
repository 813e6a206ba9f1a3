/*
 * Shared stateless Action1 that hands Throwable items to Banner.failShowFromPair.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerShowFromPairErrorAction implements Action1 {
    private static final BannerShowFromPairErrorAction instance = new BannerShowFromPairErrorAction();

    private BannerShowFromPairErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Throwable item throws ClassCastException at this cast, before Banner is reached.
        Banner.failShowFromPair((Throwable) value);
    }
}
