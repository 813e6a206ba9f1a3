package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

/**
 * Stateless handler that ignores each flex event; the single shared instance is reused.
 */
final class FlexAd$$Lambda$1 implements Action1 {
    private static final FlexAd$$Lambda$1 instance;

    static {
        instance = new FlexAd$$Lambda$1();
    }

    private FlexAd$$Lambda$1() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.ignoreFlexEvent((Map) obj);
    }
}
