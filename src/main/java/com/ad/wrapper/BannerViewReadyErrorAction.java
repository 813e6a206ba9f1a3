/*
 * Routes each Throwable to Banner.failBannerViewReady, so it can serve as an onError callback.
 * Create returns one shared, field-free instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerViewReadyErrorAction implements Action1<Throwable> {

    private static final BannerViewReadyErrorAction instance = new BannerViewReadyErrorAction();

    private BannerViewReadyErrorAction() {

    }

    public static Action1<Throwable> create() {
        return instance;
    }

    @Override
    public void call(Throwable error) {
        Banner.failBannerViewReady(error);
    }

}
