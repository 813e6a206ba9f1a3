/*
 * Sends a Throwable to Banner.failAdDisabled, the same method BannerAppJsonErrorAction and
 * BannerMakeUpErrorAction call; it keeps no state, so its single instance is reused.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerConfigChangedErrorAction implements Action1 {
    private static final BannerConfigChangedErrorAction instance = new BannerConfigChangedErrorAction();

    private BannerConfigChangedErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.failAdDisabled((Throwable) obj);
    }
}
