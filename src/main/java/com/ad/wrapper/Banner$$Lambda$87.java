package com.ad.wrapper;

import rx.Subscription;
import rx.functions.Action1;

final class Banner$$Lambda$87 implements Action1 {
    private static final Banner$$Lambda$87 instance = new Banner$$Lambda$87();

    private Banner$$Lambda$87() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Applied to each held Subscription when disabling subscribers; the value must be an rx
        // Subscription.
        Banner.unsubscribeOne((Subscription) value);
    }
}
