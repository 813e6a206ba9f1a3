/*
 * Turns a map of strings into an Observable of strings through Banner.promoViewFromMap, which is
 * the shape flatMap-style operators take. Create returns one shared, field-free instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

final class BannerPromoViewFromMapFunc implements Func1<Map<String, String>, Observable<String>> {

    private static final BannerPromoViewFromMapFunc instance = new BannerPromoViewFromMapFunc();

    private BannerPromoViewFromMapFunc() {

    }

    public static Func1<Map<String, String>, Observable<String>> create() {
        return instance;
    }

    @Override
    public Observable<String> call(Map<String, String> stringMap) {
        // This generic cast is unchecked, so element types are not verified at this point.
        return (Observable<String>) Banner.promoViewFromMap(stringMap);
    }

}
