package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Func1;

final class Banner$$Lambda$68 implements Func1 {
    private static final Banner$$Lambda$68 instance = new Banner$$Lambda$68();

    private Banner$$Lambda$68() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // A second Pair mapper feeding a separate Banner handler; the cast accepts only Pair.
        return Banner.checkExcludedForPair((Pair) value);
    }
}
