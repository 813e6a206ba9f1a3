package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerInit250Func implements Func1 {
    private static final BannerInit250Func instance = new BannerInit250Func();

    private BannerInit250Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Maps each Map item through Banner; a wrong type fails with ClassCastException.
        return Banner.retryLoadIntervalFromMap((Map) obj);
    }
}
