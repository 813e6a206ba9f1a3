/*
 * Passes each Boolean to Banner.logDefaultCrossPosition; the shared instance returned by
 * lambdaFactory$ has no fields, so reusing it across streams shares no data.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLogDefaultCrossPositionAction implements Action1 {
    private static final BannerLogDefaultCrossPositionAction instance = new BannerLogDefaultCrossPositionAction();

    private BannerLogDefaultCrossPositionAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.logDefaultCrossPosition((Boolean) obj);
    }
}
