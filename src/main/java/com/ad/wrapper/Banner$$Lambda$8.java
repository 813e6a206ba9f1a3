package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$8 implements Action1 {
    private static final Banner$$Lambda$8 instance = new Banner$$Lambda$8();

    private Banner$$Lambda$8() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error callback for the Boolean stream; forwards the Throwable unchanged.
        Banner.failHardPromoAvailable((Throwable) value);
    }
}
