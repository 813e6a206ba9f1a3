/*
 * Shared stateless Func1 that returns Banner.zipPromoViews for each item, cast to a raw Map.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerZipPromoViewsFunc implements Func1 {
    private static final BannerZipPromoViewsFunc instance = new BannerZipPromoViewsFunc();

    private BannerZipPromoViewsFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // A non-Map item throws ClassCastException; entries go unchecked.
        return Banner.zipPromoViews((Map) obj);
    }
}
