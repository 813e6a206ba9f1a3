package com.ad.wrapper;

import rx.functions.Func1;

final class BannerInit251Func implements Func1 {
    private static final BannerInit251Func instance = new BannerInit251Func();

    private BannerInit251Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Passes the item through uncast, so any type reaches Banner unchanged.
        return Banner.bannerVisibleStateValue(obj);
    }
}
