package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class Banner$$Lambda$58 implements Action1 {
    private static final Banner$$Lambda$58 instance = new Banner$$Lambda$58();

    private Banner$$Lambda$58() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Consumes Map emissions; a value of any other type throws ClassCastException here.
        Banner.handleAdDisabled((Map) value);
    }
}
