package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless error handler for the show_flex subscription; it rethrows every error it gets.
 */
final class FlexAd$$Lambda$8 implements Action1 {
    private static final FlexAd$$Lambda$8 instance;

    static {
        instance = new FlexAd$$Lambda$8();
    }

    private FlexAd$$Lambda$8() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.showFlexError((Throwable) obj);
    }
}
