package com.ad.wrapper;

import rx.functions.Func1;

final class Banner$$Lambda$73 implements Func1 {
    private static final Banner$$Lambda$73 instance = new Banner$$Lambda$73();

    private Banner$$Lambda$73() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // A second Boolean mapper with a separate Banner handler; the cast rejects any other type.
        return Banner.negateUnity((Boolean) value);
    }
}
