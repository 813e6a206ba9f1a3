package com.ad.wrapper;

import rx.functions.Func1;

final class BannerStatic202Func implements Func1 {
    private static final BannerStatic202Func instance = new BannerStatic202Func();

    private BannerStatic202Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Transforms each String item through Banner; the result becomes the next item downstream.
        return Banner._lambda$static$202((String) obj);
    }
}
