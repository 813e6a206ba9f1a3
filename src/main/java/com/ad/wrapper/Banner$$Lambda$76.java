package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$76 implements Action1 {
    private static final Banner$$Lambda$76 instance = new Banner$$Lambda$76();

    private Banner$$Lambda$76() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Untyped consumer; the value goes to Banner without any cast or check.
        Banner.dismissPopup(value);
    }
}
