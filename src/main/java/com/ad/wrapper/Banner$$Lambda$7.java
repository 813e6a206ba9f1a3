package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$7 implements Action1 {
    private static final Banner$$Lambda$7 instance = new Banner$$Lambda$7();

    private Banner$$Lambda$7() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Boolean side effect delegated to Banner; this class holds no state between calls.
        Banner.hardPromoAvailableForward((Boolean) value);
    }
}
