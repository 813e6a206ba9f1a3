/*
 * Shared stateless Action1 for the merged shown, close, failed and loaded subscription. It casts
 * each event to a Map and calls FlexAd.ignoreFlexEvent, which does nothing.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class FlexAdIgnoreEventAction implements Action1 {
    private static final FlexAdIgnoreEventAction instance;

    static {
        instance = new FlexAdIgnoreEventAction();
    }

    private FlexAdIgnoreEventAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.ignoreFlexEvent((Map) obj);
    }
}
