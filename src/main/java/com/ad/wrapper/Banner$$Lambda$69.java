package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Action1;

final class Banner$$Lambda$69 implements Action1 {
    private static final Banner$$Lambda$69 instance = new Banner$$Lambda$69();

    private Banner$$Lambda$69() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Pair consumer for the stage above; it performs no checks of its own before delegating.
        Banner.publishShowFromPair((Pair) value);
    }
}
