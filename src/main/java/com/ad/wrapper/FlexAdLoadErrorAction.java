/*
 * Shared stateless Action1 handling errors from the reload chain of close events and retry ticks.
 * It forwards the Throwable to FlexAd.loadFlexError.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class FlexAdLoadErrorAction implements Action1 {
    private static final FlexAdLoadErrorAction instance;

    static {
        instance = new FlexAdLoadErrorAction();
    }

    private FlexAdLoadErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.loadFlexError((Throwable) obj);
    }
}
