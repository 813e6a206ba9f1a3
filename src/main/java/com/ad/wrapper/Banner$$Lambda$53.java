package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$53 implements Action1 {
    private static final Banner$$Lambda$53 instance = new Banner$$Lambda$53();

    private Banner$$Lambda$53() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error callback for an Activity pipeline; forwards the Throwable to Banner without
        // touching it.
        Banner.failBannerLoad((Throwable) value);
    }
}
