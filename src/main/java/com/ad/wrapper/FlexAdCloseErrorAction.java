/*
 * Stateless Action1 shared as one static instance. It casts the error from the close_flex stream
 * to Throwable and passes it to FlexAd.closeFlexError, which rethrows it.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class FlexAdCloseErrorAction implements Action1 {
    private static final FlexAdCloseErrorAction instance;

    static {
        instance = new FlexAdCloseErrorAction();
    }

    private FlexAdCloseErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.closeFlexError((Throwable) obj);
    }
}
