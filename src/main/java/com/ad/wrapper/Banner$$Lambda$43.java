package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class Banner$$Lambda$43 implements Func1 {
    private static final Banner$$Lambda$43 instance = new Banner$$Lambda$43();

    private Banner$$Lambda$43() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Stateless, so one shared instance serves every subscription; a non-Map value throws
        // ClassCastException here.
        return Banner.valueFromMap((Map) value);
    }
}
