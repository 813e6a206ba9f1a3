package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class Banner$$Lambda$52 implements Action1 {
    private static final Banner$$Lambda$52 instance = new Banner$$Lambda$52();

    private Banner$$Lambda$52() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Side effect per emitted Activity; this holds no reference to it beyond the call.
        Banner.publishBannerLoad((Activity) value);
    }
}
