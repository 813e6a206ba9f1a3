package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerInit266Func implements Func1 {
    private static final BannerInit266Func instance = new BannerInit266Func();

    private BannerInit266Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Transforms each Map item via Banner; the result becomes the next item downstream.
        return Banner.zipPromoViews((Map) obj);
    }
}
