package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

/**
 * Stateless handler that reports the flex ad not ready each time an ad is shown.
 */
final class FlexAd$$Lambda$3 implements Action1 {
    private static final FlexAd$$Lambda$3 instance;

    static {
        instance = new FlexAd$$Lambda$3();
    }

    private FlexAd$$Lambda$3() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.publishFlexNotReady((Map) obj);
    }
}
