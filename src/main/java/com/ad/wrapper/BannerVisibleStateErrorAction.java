/*
 * Shared stateless Action1 that passes Throwable items to Banner.failBannerVisibleState.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerVisibleStateErrorAction implements Action1 {
    private static final BannerVisibleStateErrorAction instance = new BannerVisibleStateErrorAction();

    private BannerVisibleStateErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A non-Throwable item throws ClassCastException here, before Banner is called.
        Banner.failBannerVisibleState((Throwable) obj);
    }
}
