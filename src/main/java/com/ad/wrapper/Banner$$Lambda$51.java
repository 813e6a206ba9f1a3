package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class Banner$$Lambda$51 implements Func1 {
    private static final Banner$$Lambda$51 instance = new Banner$$Lambda$51();

    private Banner$$Lambda$51() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Maps an Activity to whatever Banner returns; the single instance is shared across all
        // callers.
        return Banner.bannerVisibleForActivity((Activity) value);
    }
}
