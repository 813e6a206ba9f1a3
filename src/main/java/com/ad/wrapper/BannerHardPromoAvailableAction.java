/*
 * Forwards each Boolean to Banner.hardPromoAvailableForward; a value of another type throws
 * ClassCastException here, while null passes the cast and reaches Banner.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerHardPromoAvailableAction implements Action1 {
    private static final BannerHardPromoAvailableAction instance = new BannerHardPromoAvailableAction();

    private BannerHardPromoAvailableAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.hardPromoAvailableForward((Boolean) value);
    }
}
