/*
 * Turns each map of string keys to object values into an Observable of string maps through
 * Banner.hardPromoViewFromMap, which is the shape flatMap-style operators take. Create returns one
 * shared instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

final class BannerHardPromoViewFromMapFunc implements Func1<Map<String, Object>, Observable<? extends Map<String, String>>> {

    private static final BannerHardPromoViewFromMapFunc instance = new BannerHardPromoViewFromMapFunc();

    private BannerHardPromoViewFromMapFunc() {

    }

    public static Func1<Map<String, Object>, Observable<? extends Map<String, String>>> create() {
        return instance;
    }

    @Override
    public Observable<? extends Map<String, String>> call(Map<String, Object> stringObjectMap) {
        // This generic cast is unchecked, so element types are not verified here.
        return (Observable<? extends Map<String, String>>) Banner.hardPromoViewFromMap(stringObjectMap);
    }

}
