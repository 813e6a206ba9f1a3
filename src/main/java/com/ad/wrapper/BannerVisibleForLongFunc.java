/*
 * Shared stateless Func1 that returns Banner.bannerVisibleForLong for each item cast to Long.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerVisibleForLongFunc implements Func1 {
    private static final BannerVisibleForLongFunc instance = new BannerVisibleForLongFunc();

    private BannerVisibleForLongFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // An Integer or other non-Long item throws ClassCastException here.
        return Banner.bannerVisibleForLong((Long) value);
    }
}
