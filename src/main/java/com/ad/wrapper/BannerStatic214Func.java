package com.ad.wrapper;

import rx.functions.Func1;

final class BannerStatic214Func implements Func1 {
    private static final BannerStatic214Func instance = new BannerStatic214Func();

    private BannerStatic214Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Maps each Boolean through Banner; the returned object becomes the next item downstream.
        return Banner.negateBoolean((Boolean) obj);
    }
}
