package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless error handler for the reload stream; it rethrows every error it gets.
 */
final class FlexAd$$Lambda$13 implements Action1 {
    private static final FlexAd$$Lambda$13 instance;

    static {
        instance = new FlexAd$$Lambda$13();
    }

    private FlexAd$$Lambda$13() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.loadFlexError((Throwable) obj);
    }
}
