package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerInit241Func implements Func1 {
    private static final BannerInit241Func instance = new BannerInit241Func();

    private BannerInit241Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Maps each Map item through Banner; the returned value replaces the item downstream.
        return Banner.visibilityHiddenFromMap((Map) obj);
    }
}
