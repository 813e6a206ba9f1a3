/*
 * Shared stateless Func1 that returns Banner.visibilityHiddenFromMap for each item, taken as a raw
 * Map.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerVisibilityHiddenFromMapFunc implements Func1 {
    private static final BannerVisibilityHiddenFromMapFunc instance = new BannerVisibilityHiddenFromMapFunc();

    private BannerVisibilityHiddenFromMapFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // A non-Map item throws ClassCastException; key and value types go unchecked.
        return Banner.visibilityHiddenFromMap((Map) obj);
    }
}
