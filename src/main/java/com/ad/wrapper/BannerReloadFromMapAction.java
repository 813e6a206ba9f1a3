/*
 * Hands each emitted map of string keys to object values to Banner.bannerReloadFromMap as a side
 * effect. Create returns one shared instance with no fields.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class BannerReloadFromMapAction implements Action1<Map<String, Object>> {

    private static final BannerReloadFromMapAction instance = new BannerReloadFromMapAction();

    private BannerReloadFromMapAction() {

    }

    public static Action1<Map<String, Object>> create() {
        return instance;
    }

    @Override
    public void call(Map<String, Object> amParams) {
        Banner.bannerReloadFromMap(amParams);
    }

}
