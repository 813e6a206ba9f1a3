/*
 * Gives each value to Banner.handleAdDisabled as a Map; the raw cast checks only that it is a Map,
 * so a value of another type throws ClassCastException.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class BannerHandleAdDisabledAction implements Action1 {
    private static final BannerHandleAdDisabledAction instance = new BannerHandleAdDisabledAction();

    private BannerHandleAdDisabledAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.handleAdDisabled((Map) value);
    }
}
