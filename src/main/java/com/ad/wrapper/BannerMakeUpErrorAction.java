/*
 * Sends a Throwable to Banner.failAdDisabled, the same method BannerAppJsonErrorAction and
 * BannerConfigChangedErrorAction call, through its own single shared instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerMakeUpErrorAction implements Action1 {
    private static final BannerMakeUpErrorAction instance = new BannerMakeUpErrorAction();

    private BannerMakeUpErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.failAdDisabled((Throwable) value);
    }
}
