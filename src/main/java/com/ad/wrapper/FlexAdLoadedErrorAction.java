/*
 * Shared stateless Action1 acting as the error handler of the flex_loaded subscription. It passes
 * the Throwable to FlexAd.loadedError, which rethrows it.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class FlexAdLoadedErrorAction implements Action1 {
    private static final FlexAdLoadedErrorAction instance;

    static {
        instance = new FlexAdLoadedErrorAction();
    }

    private FlexAdLoadedErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.loadedError((Throwable) obj);
    }
}
