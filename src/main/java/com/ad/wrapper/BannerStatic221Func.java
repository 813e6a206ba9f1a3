package com.ad.wrapper;

import rx.functions.Func1;

final class BannerStatic221Func implements Func1 {
    private static final BannerStatic221Func instance = new BannerStatic221Func();

    private BannerStatic221Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Maps every Boolean item through Banner; the shared instance holds no state between
        // calls.
        return Banner._lambda$static$221((Boolean) obj);
    }
}
