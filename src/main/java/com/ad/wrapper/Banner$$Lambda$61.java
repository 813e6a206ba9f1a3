package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$61 implements Action1 {
    private static final Banner$$Lambda$61 instance = new Banner$$Lambda$61();

    private Banner$$Lambda$61() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error handler that delegates to Banner; it keeps no state, so one instance suffices.
        Banner.failAdDisabled((Throwable) value);
    }
}
