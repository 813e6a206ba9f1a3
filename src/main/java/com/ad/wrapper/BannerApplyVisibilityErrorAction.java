/*
 * Forwards a Throwable to Banner.failApplyBannerVisibility; a value that is not a Throwable fails
 * the cast with ClassCastException before Banner is reached.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerApplyVisibilityErrorAction implements Action1 {
    private static final BannerApplyVisibilityErrorAction instance = new BannerApplyVisibilityErrorAction();

    private BannerApplyVisibilityErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.failApplyBannerVisibility((Throwable) obj);
    }
}
