package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless error handler for the flex_loaded subscription; it rethrows errors.
 */
final class FlexAd$$Lambda$6 implements Action1 {
    private static final FlexAd$$Lambda$6 instance;

    static {
        instance = new FlexAd$$Lambda$6();
    }

    private FlexAd$$Lambda$6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.loadedError((Throwable) obj);
    }
}
