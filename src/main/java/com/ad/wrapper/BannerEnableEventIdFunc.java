/*
 * Maps each Void emission to a map through Banner.enableEventId, and always returns one reused
 * instance from create.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerEnableEventIdFunc implements Func1<Void, Map<String, Object>> {

    private static final BannerEnableEventIdFunc instance = new BannerEnableEventIdFunc();

    private BannerEnableEventIdFunc() {

    }

    public static Func1<Void, Map<String, Object>> create() {
        return instance;
    }

    @Override
    public Map<String, Object> call(Void unused) {
        // The runtime check covers only the erased Map type; key and value types are not checked
        // here.
        return (Map<String, Object>) (Object) Banner.enableEventId(unused);
    }

}
