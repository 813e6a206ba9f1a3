/*
 * Maps a Boolean to a string-keyed map through Banner.passThroughHas, the same method
 * AddCrossBannerFunc calls. Create returns one shared instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerNowVisibleFunc implements Func1<Boolean, Map<String, Object>> {

    private static final BannerNowVisibleFunc instance = new BannerNowVisibleFunc();

    private BannerNowVisibleFunc() {

    }

    public static Func1<Boolean, Map<String, Object>> create() {
        return instance;
    }

    @Override
    public Map<String, Object> call(Boolean isNull) {
        // Only the erased Map type is checked by this cast.
        return (Map<String, Object>) (Object) Banner.passThroughHas(isNull);
    }

}
