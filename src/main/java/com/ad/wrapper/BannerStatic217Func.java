package com.ad.wrapper;

import rx.functions.Func1;

final class BannerStatic217Func implements Func1 {
    private static final BannerStatic217Func instance = new BannerStatic217Func();

    private BannerStatic217Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Stateless mapper reused by all callers; Boolean in, Banner's result out as the next
        // item.
        return Banner._lambda$static$217((Boolean) obj);
    }
}
