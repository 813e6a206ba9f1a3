package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

/**
 * Stateless mapper from a String-to-Object map to an Object. It is shared, so there is one
 * instance per class.
 */
final class StaticMapFunc implements Func1<Map<String, Object>, Object> {

    private static final StaticMapFunc instance = new StaticMapFunc();

    private StaticMapFunc() {

    }

    public static Func1<Map<String, Object>, Object> create() {
        return instance;
    }

    @Override
    public Object call(Map<String, Object> map) {
        return Banner._lambda$static$193(map);
    }

}
