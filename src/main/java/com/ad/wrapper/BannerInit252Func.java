package com.ad.wrapper;

import rx.functions.Func1;

final class BannerInit252Func implements Func1 {
    private static final BannerInit252Func instance = new BannerInit252Func();

    private BannerInit252Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // No cast here: the raw item of any type is handed to Banner.
        return Banner.promoAvailableValue(obj);
    }
}
