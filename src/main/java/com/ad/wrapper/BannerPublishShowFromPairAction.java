/*
 * Shared stateless Action1 that passes each item as an android.util.Pair to
 * Banner.publishShowFromPair.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Action1;

final class BannerPublishShowFromPairAction implements Action1 {
    private static final BannerPublishShowFromPairAction instance = new BannerPublishShowFromPairAction();

    private BannerPublishShowFromPairAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Pair item throws ClassCastException; element types go unchecked.
        Banner.publishShowFromPair((Pair) value);
    }
}
