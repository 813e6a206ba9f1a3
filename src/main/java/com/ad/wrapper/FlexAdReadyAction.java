/*
 * Shared stateless Action1 on the flex_loaded stream. It casts each event and calls
 * FlexAd.publishFlexReady, which publishes flex_ready true.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class FlexAdReadyAction implements Action1 {
    private static final FlexAdReadyAction instance;

    static {
        instance = new FlexAdReadyAction();
    }

    private FlexAdReadyAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.publishFlexReady((Map) obj);
    }
}
