/*
 * Shared stateless Action1 on the flex_shown stream. It casts each event to a Map and calls
 * FlexAd.publishFlexNotReady, which publishes flex_ready false.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class FlexAdNotReadyAction implements Action1 {
    private static final FlexAdNotReadyAction instance;

    static {
        instance = new FlexAdNotReadyAction();
    }

    private FlexAdNotReadyAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.publishFlexNotReady((Map) obj);
    }
}
