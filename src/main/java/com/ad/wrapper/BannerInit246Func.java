package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerInit246Func implements Func1 {
    private static final BannerInit246Func instance = new BannerInit246Func();

    private BannerInit246Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Transforms each Map item through Banner; one shared instance serves all subscriptions.
        return Banner.promoEventFromMap((Map) obj);
    }
}
