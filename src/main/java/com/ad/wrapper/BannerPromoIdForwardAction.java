/*
 * Forwards each emitted map of string keys to object values to Banner.promoIdForward as a side
 * effect. Unlike BannerHardPromoIdForwardAction, it takes object values. Create returns one shared
 * instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class BannerPromoIdForwardAction implements Action1<Map<String, Object>> {

    private static final BannerPromoIdForwardAction instance = new BannerPromoIdForwardAction();

    private BannerPromoIdForwardAction() {

    }

    public static Action1<Map<String, Object>> create() {
        return instance;
    }

    @Override
    public void call(Map<String, Object> objectMap) {
        Banner.promoIdForward(objectMap);
    }

}
