package com.ad.wrapper;

import rx.functions.Func1;

final class BannerInit223Func implements Func1 {
    private static final BannerInit223Func instance = new BannerInit223Func();

    private BannerInit223Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Maps each Boolean via Banner; the returned object is emitted next.
        return Banner.passThroughHas((Boolean) obj);
    }
}
