package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class Banner$$Lambda$55 implements Action1 {
    private static final Banner$$Lambda$55 instance = new Banner$$Lambda$55();

    private Banner$$Lambda$55() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Activity consumer; stateless, so reusing the single instance across subscriptions keeps
        // no Activity alive.
        Banner.publishBannerEnableOnCreate((Activity) value);
    }
}
