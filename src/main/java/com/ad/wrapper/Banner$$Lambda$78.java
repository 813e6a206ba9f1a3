package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class Banner$$Lambda$78 implements Action1 {
    private static final Banner$$Lambda$78 instance = new Banner$$Lambda$78();

    private Banner$$Lambda$78() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Consumes Map emissions for side effects; a non-Map value throws ClassCastException.
        Banner.enableStatusFromMap((Map) value);
    }
}
