package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class Banner$$Lambda$63 implements Func1 {
    private static final Banner$$Lambda$63 instance = new Banner$$Lambda$63();

    private Banner$$Lambda$63() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Activity mapper for a different stage than the one above; it is stateless and reused.
        return Banner.resumeUntilDestroy((Activity) value);
    }
}
