/*
 * Shared stateless Func1 that casts each item to a raw Map and returns Banner.valueFromMap's
 * result.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerValueFromMapFunc implements Func1 {
    /**
     * Single instance shared by every lambdaFactory$ caller.
     */
    private static final BannerValueFromMapFunc instance = new BannerValueFromMapFunc();

    private BannerValueFromMapFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        return Banner.valueFromMap((Map) value);
    }
}
