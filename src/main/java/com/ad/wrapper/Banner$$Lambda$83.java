package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$83 implements Action1 {
    private static final Banner$$Lambda$83 instance = new Banner$$Lambda$83();

    private Banner$$Lambda$83() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A second String subscriber from initSubscribers with its own Banner handler.
        Banner.publishFailedId((String) value);
    }
}
