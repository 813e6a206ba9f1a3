package com.ad.wrapper;

import rx.functions.Func1;

final class BannerStatic218Func implements Func1 {
    private static final BannerStatic218Func instance = new BannerStatic218Func();

    private BannerStatic218Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Transforms each Boolean via Banner; a non-Boolean item throws ClassCastException at the
        // cast.
        return Banner.passThroughHas((Boolean) obj);
    }
}
