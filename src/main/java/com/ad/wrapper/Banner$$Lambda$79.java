package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$79 implements Action1 {
    private static final Banner$$Lambda$79 instance = new Banner$$Lambda$79();

    private Banner$$Lambda$79() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Boolean consumer; this one instance is reused by every subscription.
        Banner.disableOrInitSubscribers((Boolean) value);
    }
}
