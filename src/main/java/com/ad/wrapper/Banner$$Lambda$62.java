package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class Banner$$Lambda$62 implements Func1 {
    private static final Banner$$Lambda$62 instance = new Banner$$Lambda$62();

    private Banner$$Lambda$62() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Maps an Activity through Banner; the result type is whatever that handler returns.
        return Banner.pairAttached((Activity) value);
    }
}
