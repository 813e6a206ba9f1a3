/*
 * Func1 applied through switchMap to failure events. It holds the FlexAd and returns its
 * loadRetryTimer, so each failure yields a new 15-second timer.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class FlexAdLoadRetryTimerFunc implements Func1 {
    private final FlexAd ad;

    private FlexAdLoadRetryTimerFunc(FlexAd ad) {
        this.ad = ad;
    }

    public static Func1 lambdaFactory$(FlexAd ad) {
        return new FlexAdLoadRetryTimerFunc(ad);
    }

    @Override
    public Object call(Object obj) {
        return FlexAd.loadRetryTimer(this.ad, (Map) obj);
    }
}
