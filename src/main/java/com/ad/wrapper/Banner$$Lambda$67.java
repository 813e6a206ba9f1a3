package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Action1;

final class Banner$$Lambda$67 implements Action1 {
    private static final Banner$$Lambda$67 instance = new Banner$$Lambda$67();

    private Banner$$Lambda$67() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Consumes a Pair for its side effects; the single instance is shared across calls.
        Banner.showPopupForPair((Pair) value);
    }
}
