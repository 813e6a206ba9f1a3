package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerInit242Func implements Func1 {
    private static final BannerInit242Func instance = new BannerInit242Func();

    private BannerInit242Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Transforms each Map via Banner; a non-Map item throws ClassCastException at this cast.
        return Banner.visibilityVisibleFromMap((Map) obj);
    }
}
