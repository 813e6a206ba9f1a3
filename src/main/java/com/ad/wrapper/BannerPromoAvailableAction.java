/*
 * Shared stateless Action1 that forwards each item, cast to Boolean, to
 * Banner.promoAvailableForward.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerPromoAvailableAction implements Action1 {
    private static final BannerPromoAvailableAction instance = new BannerPromoAvailableAction();

    private BannerPromoAvailableAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Boolean item throws ClassCastException before Banner is reached.
        Banner.promoAvailableForward((Boolean) value);
    }
}
