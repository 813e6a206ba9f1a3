package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$44 implements Action1 {
    private static final Banner$$Lambda$44 instance = new Banner$$Lambda$44();

    private Banner$$Lambda$44() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // The stream must emit Integer values, since any other type fails this cast before
        // reaching Banner.
        Banner.refreshRateForward((Integer) value);
    }
}
