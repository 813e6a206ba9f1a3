package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$84 implements Action1 {
    private static final Banner$$Lambda$84 instance = new Banner$$Lambda$84();

    private Banner$$Lambda$84() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error handler for the second String subscriber; delegates the Throwable to Banner.
        Banner.failFailedId((Throwable) value);
    }
}
