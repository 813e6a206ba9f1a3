/*
 * Shared stateless Action1 serving as the error handler of the merged shown, close, failed and
 * loaded subscription. It passes the Throwable to FlexAd.flexEventError.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class FlexAdEventErrorAction implements Action1 {
    private static final FlexAdEventErrorAction instance;

    static {
        instance = new FlexAdEventErrorAction();
    }

    private FlexAdEventErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.flexEventError((Throwable) obj);
    }
}
