/*
 * Passes a Throwable from an Rx stream to Banner.failAdDisabled; BannerConfigChangedErrorAction
 * and BannerMakeUpErrorAction send their errors to that same method.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerAppJsonErrorAction implements Action1 {
    private static final BannerAppJsonErrorAction instance = new BannerAppJsonErrorAction();

    private BannerAppJsonErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.failAdDisabled((Throwable) obj);
    }
}
