/*
 * Shared stateless Func1 that returns Banner.promoAvailableValue for each item, passed as a plain
 * Object.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerPromoAvailableValueFunc implements Func1 {
    private static final BannerPromoAvailableValueFunc instance = new BannerPromoAvailableValueFunc();

    private BannerPromoAvailableValueFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // There is no cast, so this line adds no type check.
        return Banner.promoAvailableValue(obj);
    }
}
