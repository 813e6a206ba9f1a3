package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$49 implements Action1 {
    private static final Banner$$Lambda$49 instance = new Banner$$Lambda$49();

    private Banner$$Lambda$49() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error handler for the Long stream above; receives the Throwable and delegates it to
        // Banner.
        Banner.failScheduledShow((Throwable) value);
    }
}
