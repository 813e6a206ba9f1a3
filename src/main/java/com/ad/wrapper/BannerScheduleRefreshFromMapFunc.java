/*
 * Shared stateless Func1 that casts each item to a raw Map and returns
 * Banner.scheduleRefreshFromMap's result.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerScheduleRefreshFromMapFunc implements Func1 {
    /**
     * One instance, returned by every lambdaFactory$ call.
     */
    private static final BannerScheduleRefreshFromMapFunc instance = new BannerScheduleRefreshFromMapFunc();

    private BannerScheduleRefreshFromMapFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        return Banner.scheduleRefreshFromMap((Map) value);
    }
}
