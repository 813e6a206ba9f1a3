package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$70 implements Action1 {
    private static final Banner$$Lambda$70 instance = new Banner$$Lambda$70();

    private Banner$$Lambda$70() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error callback for the Pair pipeline; forwards the Throwable to Banner unchanged.
        Banner.failShowFromPair((Throwable) value);
    }
}
