/*
 * Hands each emitted Long to Banner.logFifteenSecondWait as an Action1 side effect. Create returns
 * the one eagerly built instance, which all callers share.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLogFifteenSecondWaitAction implements Action1<Long> {

    private static final BannerLogFifteenSecondWaitAction instance = new BannerLogFifteenSecondWaitAction();

    private BannerLogFifteenSecondWaitAction() {

    }

    public static Action1<Long> create() {
        return instance;
    }

    @Override
    public void call(Long time) {
        Banner.logFifteenSecondWait(time);
    }

}
