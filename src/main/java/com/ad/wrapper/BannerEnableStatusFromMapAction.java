/*
 * Hands each value to Banner.enableStatusFromMap as a Map; the raw cast checks only that the value
 * is a Map, not the types of its keys or values.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class BannerEnableStatusFromMapAction implements Action1 {
    private static final BannerEnableStatusFromMapAction instance = new BannerEnableStatusFromMapAction();

    private BannerEnableStatusFromMapAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.enableStatusFromMap((Map) value);
    }
}
