/*
 * Sends a Throwable to Banner.failDismissPopup; unlike BannerDismissPopupAction it casts first, so
 * a value that is not a Throwable throws before Banner is called.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerDismissPopupErrorAction implements Action1 {
    private static final BannerDismissPopupErrorAction instance = new BannerDismissPopupErrorAction();

    private BannerDismissPopupErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.failDismissPopup((Throwable) value);
    }
}
