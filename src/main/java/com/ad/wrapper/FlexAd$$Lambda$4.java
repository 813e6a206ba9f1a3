package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless error handler for the flex_shown subscription; it rethrows errors.
 */
final class FlexAd$$Lambda$4 implements Action1 {
    private static final FlexAd$$Lambda$4 instance;

    static {
        instance = new FlexAd$$Lambda$4();
    }

    private FlexAd$$Lambda$4() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.shownError((Throwable) obj);
    }
}
