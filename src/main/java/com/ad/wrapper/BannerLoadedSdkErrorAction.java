/*
 * Sends a Throwable to Banner.failLoadedSdk; because Action1 is used raw, the cast sits here, so a
 * value that is not a Throwable fails at call time.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLoadedSdkErrorAction implements Action1 {
    private static final BannerLoadedSdkErrorAction instance = new BannerLoadedSdkErrorAction();

    private BannerLoadedSdkErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.failLoadedSdk((Throwable) value);
    }
}
