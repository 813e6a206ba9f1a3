package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$6 implements Action1 {
    private static final Banner$$Lambda$6 instance = new Banner$$Lambda$6();

    private Banner$$Lambda$6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error callback for the Boolean stream; the Throwable is passed to Banner unchanged.
        Banner.failPromoAvailable((Throwable) value);
    }
}
