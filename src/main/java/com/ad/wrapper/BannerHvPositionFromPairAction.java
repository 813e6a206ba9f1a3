/*
 * Hands each android.util.Pair to Banner.hvPositionFromPair; its single instance is built in a
 * static initializer, which runs once when the class is first initialized.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Action1;

final class BannerHvPositionFromPairAction implements Action1 {
    private static final BannerHvPositionFromPairAction instance;

    static {
        instance = new BannerHvPositionFromPairAction();
    }

    private BannerHvPositionFromPairAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.hvPositionFromPair((Pair) obj);
    }
}
