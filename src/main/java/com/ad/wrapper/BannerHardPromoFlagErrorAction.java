/*
 * Sends a Throwable to Banner.failHardPromoAvailable; the one shared instance comes from
 * lambdaFactory$ and carries nothing from one call to the next.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerHardPromoFlagErrorAction implements Action1 {
    private static final BannerHardPromoFlagErrorAction instance = new BannerHardPromoFlagErrorAction();

    private BannerHardPromoFlagErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.failHardPromoAvailable((Throwable) value);
    }
}
