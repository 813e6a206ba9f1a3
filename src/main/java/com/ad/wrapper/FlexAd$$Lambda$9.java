package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

/**
 * Stateless handler that turns a close_flex request into a close_flex_network event; the map is
 * ignored.
 */
final class FlexAd$$Lambda$9 implements Action1 {
    private static final FlexAd$$Lambda$9 instance;

    static {
        instance = new FlexAd$$Lambda$9();
    }

    private FlexAd$$Lambda$9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.closeFlexNetwork((Map) obj);
    }
}
