package com.ad.wrapper;

import rx.functions.Func1;

final class Banner$$Lambda$74 implements Func1 {
    private static final Banner$$Lambda$74 instance = new Banner$$Lambda$74();

    private Banner$$Lambda$74() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // No cast here, so any emitted type, including null, reaches Banner untouched.
        return Banner.popupNotNull(value);
    }
}
