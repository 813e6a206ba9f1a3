/*
 * Shared stateless Action1 acting as the error handler of the show_flex subscription. It forwards
 * the Throwable to FlexAd.showFlexError, which rethrows it.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class FlexAdShowErrorAction implements Action1 {
    private static final FlexAdShowErrorAction instance;

    static {
        instance = new FlexAdShowErrorAction();
    }

    private FlexAdShowErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.showFlexError((Throwable) obj);
    }
}
