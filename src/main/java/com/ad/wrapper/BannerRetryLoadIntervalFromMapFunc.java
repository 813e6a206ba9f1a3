/*
 * Shared stateless Func1 that returns Banner.retryLoadIntervalFromMap for each item, taken as a
 * raw Map.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerRetryLoadIntervalFromMapFunc implements Func1 {
    private static final BannerRetryLoadIntervalFromMapFunc instance = new BannerRetryLoadIntervalFromMapFunc();

    private BannerRetryLoadIntervalFromMapFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // A non-Map item throws ClassCastException; key and value types are not checked.
        return Banner.retryLoadIntervalFromMap((Map) obj);
    }
}
