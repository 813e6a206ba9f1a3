package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$5 implements Action1 {
    private static final Banner$$Lambda$5 instance = new Banner$$Lambda$5();

    private Banner$$Lambda$5() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Boolean side effect; the cast accepts null, so Banner must cope with a null flag.
        Banner.promoAvailableForward((Boolean) value);
    }
}
