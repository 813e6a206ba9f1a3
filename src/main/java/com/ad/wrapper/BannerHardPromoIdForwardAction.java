/*
 * Passes each emitted map of string keys to string values to Banner.hardPromoIdForward as a side
 * effect, wherever an Action1 is expected. Create returns one shared instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class BannerHardPromoIdForwardAction implements Action1<Map<String, String>> {

    private static final BannerHardPromoIdForwardAction instance = new BannerHardPromoIdForwardAction();

    private BannerHardPromoIdForwardAction() {

    }

    public static Action1<Map<String, String>> create() {
        return instance;
    }

    @Override
    public void call(Map<String, String> stringStringMap) {
        Banner.hardPromoIdForward(stringStringMap);
    }

}
