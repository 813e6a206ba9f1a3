/*
 * Shared stateless Action1 that passes each item as a raw android.util.Pair to
 * Banner.showPopupForPair.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Action1;

final class BannerShowPopupForPairAction implements Action1 {
    private static final BannerShowPopupForPairAction instance = new BannerShowPopupForPairAction();

    private BannerShowPopupForPairAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Pair item throws ClassCastException; element types go unchecked.
        Banner.showPopupForPair((Pair) value);
    }
}
