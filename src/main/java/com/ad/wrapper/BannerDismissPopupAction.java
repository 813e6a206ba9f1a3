/*
 * Passes its value to Banner.dismissPopup with no cast at all, so a value of any type, null
 * included, reaches that method.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerDismissPopupAction implements Action1 {
    private static final BannerDismissPopupAction instance = new BannerDismissPopupAction();

    private BannerDismissPopupAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.dismissPopup(value);
    }
}
