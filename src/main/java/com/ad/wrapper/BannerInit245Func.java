package com.ad.wrapper;

import rx.functions.Func1;

final class BannerInit245Func implements Func1 {
    private static final BannerInit245Func instance = new BannerInit245Func();

    private BannerInit245Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Maps each Boolean through Banner; the result becomes the next item.
        return Banner.passThroughHas((Boolean) obj);
    }
}
