package com.ad.wrapper;

import rx.Subscription;
import rx.functions.Action1;

final class Banner$$Lambda$88 implements Action1 {
    private static final Banner$$Lambda$88 instance = new Banner$$Lambda$88();

    private Banner$$Lambda$88() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A second per-Subscription action used during disabling; it is stateless, so reusing it
        // is harmless.
        Banner.logUnsubscribe((Subscription) value);
    }
}
