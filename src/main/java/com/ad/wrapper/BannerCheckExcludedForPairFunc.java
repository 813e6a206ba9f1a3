/*
 * Rx mapping function: casts each value to android.util.Pair and returns
 * Banner.checkExcludedForPair's result unchanged, typed only as Object because Func1 is used raw.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Func1;

final class BannerCheckExcludedForPairFunc implements Func1 {
    private static final BannerCheckExcludedForPairFunc instance = new BannerCheckExcludedForPairFunc();

    private BannerCheckExcludedForPairFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        return Banner.checkExcludedForPair((Pair) value);
    }
}
