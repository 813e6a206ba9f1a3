/*
 * Routes each Throwable to Banner.failBannerPosition, giving an Action1 that can serve as an
 * onError callback. Create returns one shared, field-free instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerPositionErrorAction implements Action1<Throwable> {

    private static final BannerPositionErrorAction instance = new BannerPositionErrorAction();

    private BannerPositionErrorAction() {

    }

    public static Action1<Throwable> create() {
        return instance;
    }

    @Override
    public void call(Throwable error) {
        Banner.failBannerPosition(error);
    }

}
