package com.ad.wrapper;

import rx.functions.Func1;

final class BannerInit222Func implements Func1 {
    private static final BannerInit222Func instance = new BannerInit222Func();

    private BannerInit222Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Maps each Boolean via Banner; the returned object is emitted downstream.
        return Banner.passThroughHas((Boolean) obj);
    }
}
