/*
 * Shared stateless Action1 acting as the error handler of the flex_shown subscription. It forwards
 * the Throwable to FlexAd.shownError, which rethrows it.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class FlexAdShownErrorAction implements Action1 {
    private static final FlexAdShownErrorAction instance;

    static {
        instance = new FlexAdShownErrorAction();
    }

    private FlexAdShownErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.shownError((Throwable) obj);
    }
}
