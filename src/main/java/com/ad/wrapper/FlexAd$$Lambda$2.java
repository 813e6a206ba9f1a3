package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless error handler for the merged flex event stream; it rethrows every error it gets.
 */
final class FlexAd$$Lambda$2 implements Action1 {
    private static final FlexAd$$Lambda$2 instance;

    static {
        instance = new FlexAd$$Lambda$2();
    }

    private FlexAd$$Lambda$2() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.flexEventError((Throwable) obj);
    }
}
