/*
 * Shared stateless Func1 that returns Banner.visibilityVisibleFromMap for each item, cast to a raw
 * Map.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerVisibilityVisibleFromMapFunc implements Func1 {
    /**
     * Built once at class load; lambdaFactory$ always returns it.
     */
    private static final BannerVisibilityVisibleFromMapFunc instance = new BannerVisibilityVisibleFromMapFunc();

    private BannerVisibilityVisibleFromMapFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return Banner.visibilityVisibleFromMap((Map) obj);
    }
}
