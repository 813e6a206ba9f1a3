package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless error handler for the close_flex subscription; it rethrows every error it gets.
 */
final class FlexAd$$Lambda$10 implements Action1 {
    private static final FlexAd$$Lambda$10 instance;

    static {
        instance = new FlexAd$$Lambda$10();
    }

    private FlexAd$$Lambda$10() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.closeFlexError((Throwable) obj);
    }
}
