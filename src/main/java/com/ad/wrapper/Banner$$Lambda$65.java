package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class Banner$$Lambda$65 implements Func1 {
    private static final Banner$$Lambda$65 instance = new Banner$$Lambda$65();

    private Banner$$Lambda$65() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Activity mapper; a value that is not an Activity throws ClassCastException before
        // delegation.
        return Banner.pairVisible((Activity) value);
    }
}
