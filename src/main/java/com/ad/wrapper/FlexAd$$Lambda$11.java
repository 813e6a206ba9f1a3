package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

/**
 * Holds the FlexAd so each failure can start a retry timer bound to that instance's flexLoaded.
 */
final class FlexAd$$Lambda$11 implements Func1 {
    private final FlexAd arg$1;

    private FlexAd$$Lambda$11(FlexAd ad) {
        this.arg$1 = ad;
    }

    public static Func1 lambdaFactory$(FlexAd ad) {
        return new FlexAd$$Lambda$11(ad);
    }

    @Override
    public Object call(Object obj) {
        return FlexAd.loadRetryTimer(this.arg$1, (Map) obj);
    }
}
