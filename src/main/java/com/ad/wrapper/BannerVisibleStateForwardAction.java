/*
 * Shared stateless Action1 that forwards each item, cast to Boolean, to
 * Banner.bannerVisibleStateForward.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerVisibleStateForwardAction implements Action1 {
    private static final BannerVisibleStateForwardAction instance = new BannerVisibleStateForwardAction();

    private BannerVisibleStateForwardAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A non-Boolean item throws ClassCastException at this cast.
        Banner.bannerVisibleStateForward((Boolean) obj);
    }
}
