package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$80 implements Action1 {
    private static final Banner$$Lambda$80 instance = new Banner$$Lambda$80();

    private Banner$$Lambda$80() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Another Boolean consumer with its own Banner handler; it holds no state.
        Banner.logStatusDisable((Boolean) value);
    }
}
