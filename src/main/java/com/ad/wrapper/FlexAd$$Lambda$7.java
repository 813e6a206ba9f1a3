package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

/**
 * Stateless handler that turns a show_flex request into a show_flex_network event; the map is
 * ignored.
 */
final class FlexAd$$Lambda$7 implements Action1 {
    private static final FlexAd$$Lambda$7 instance;

    static {
        instance = new FlexAd$$Lambda$7();
    }

    private FlexAd$$Lambda$7() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.showFlexNetwork((Map) obj);
    }
}
