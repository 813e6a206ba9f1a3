/*
 * Shared stateless Action1 that sends Throwable items to Banner.failBannerShown.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerShownErrorAction implements Action1 {
    private static final BannerShownErrorAction instance = new BannerShownErrorAction();

    private BannerShownErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Non-Throwable items throw ClassCastException at this cast, before Banner is called.
        Banner.failBannerShown((Throwable) obj);
    }
}
