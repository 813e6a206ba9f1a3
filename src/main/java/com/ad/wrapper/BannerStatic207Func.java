package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerStatic207Func implements Func1 {
    private static final BannerStatic207Func instance = new BannerStatic207Func();

    private BannerStatic207Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Maps each Map item through Banner; its return value replaces the item downstream.
        return Banner._lambda$static$207((Map) obj);
    }
}
