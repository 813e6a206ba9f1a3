package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class Banner$$Lambda$46 implements Func1 {
    private static final Banner$$Lambda$46 instance = new Banner$$Lambda$46();

    private Banner$$Lambda$46() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Shared singleton mapper; values that are not a Map fail with ClassCastException before
        // Banner runs.
        return Banner.scheduleRefreshFromMap((Map) value);
    }
}
