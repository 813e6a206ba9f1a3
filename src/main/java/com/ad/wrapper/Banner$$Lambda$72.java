package com.ad.wrapper;

import rx.functions.Func1;

final class Banner$$Lambda$72 implements Func1 {
    private static final Banner$$Lambda$72 instance = new Banner$$Lambda$72();

    private Banner$$Lambda$72() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Boolean mapper; unboxing inside Banner would fail if the stream emits null.
        return Banner.negateBoolean((Boolean) value);
    }
}
