package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Action1;

/**
 * Stateless consumer that passes each android Pair to a makeUp step; the single shared instance is
 * reused.
 */
final class Banner$$Lambda$99 implements Action1 {
    private static final Banner$$Lambda$99 instance;

    static {
        instance = new Banner$$Lambda$99();
    }

    private Banner$$Lambda$99() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.hvPositionFromPair((Pair) obj);
    }
}
