/*
 * Routes a Throwable to Banner.failNoBannerSdk through one shared stateless Action1.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerNoBannerSdkErrorAction implements Action1 {
    private static final BannerNoBannerSdkErrorAction instance = new BannerNoBannerSdkErrorAction();

    private BannerNoBannerSdkErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Any non-Throwable item fails the cast with ClassCastException.
        Banner.failNoBannerSdk((Throwable) obj);
    }
}
