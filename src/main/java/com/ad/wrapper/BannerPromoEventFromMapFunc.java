/*
 * Shared stateless Func1 that maps a Map item through Banner.promoEventFromMap.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerPromoEventFromMapFunc implements Func1 {
    private static final BannerPromoEventFromMapFunc instance = new BannerPromoEventFromMapFunc();

    private BannerPromoEventFromMapFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // A non-Map item throws ClassCastException; entry types go unchecked.
        return Banner.promoEventFromMap((Map) obj);
    }
}
