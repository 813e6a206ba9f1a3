/*
 * Forwards each Boolean from its stream to Banner.closeButtonPositionForward; because Action1 is
 * used raw, the type check is this cast, made at call time.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerCrossPositionAction implements Action1 {
    private static final BannerCrossPositionAction instance = new BannerCrossPositionAction();

    private BannerCrossPositionAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.closeButtonPositionForward((Boolean) obj);
    }
}
