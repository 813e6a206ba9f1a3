/*
 * Shared stateless Func1 that returns Banner.bannerVisibleForPair for each item, cast to a raw
 * android.util.Pair.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Func1;

final class BannerVisibleForPairFunc implements Func1 {
    private static final BannerVisibleForPairFunc instance = new BannerVisibleForPairFunc();

    private BannerVisibleForPairFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Non-Pair items throw ClassCastException; element types go unchecked.
        return Banner.bannerVisibleForPair((Pair) value);
    }
}
