package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$45 implements Action1 {
    private static final Banner$$Lambda$45 instance = new Banner$$Lambda$45();

    private Banner$$Lambda$45() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error callback: the Throwable from the upstream Observable is forwarded unchanged to
        // Banner for handling.
        Banner.failRefreshRate((Throwable) value);
    }
}
