package com.ad.wrapper;

import rx.functions.Func1;

final class Banner$$Lambda$75 implements Func1 {
    private static final Banner$$Lambda$75 instance = new Banner$$Lambda$75();

    private Banner$$Lambda$75() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // An untyped mapper like the one above; Banner receives the raw emitted Object.
        return Banner.popupShowing(value);
    }
}
