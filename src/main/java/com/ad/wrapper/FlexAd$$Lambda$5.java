package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

/**
 * Stateless handler that reports the flex ad ready each time a load completes.
 */
final class FlexAd$$Lambda$5 implements Action1 {
    private static final FlexAd$$Lambda$5 instance;

    static {
        instance = new FlexAd$$Lambda$5();
    }

    private FlexAd$$Lambda$5() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.publishFlexReady((Map) obj);
    }
}
