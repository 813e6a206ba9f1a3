package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

/**
 * Stateless mapper from a String-to-String map to an Object. It is shared across all callers.
 */
final class StaticMapFuncAlt implements Func1<Map<String, String>, Object> {

    private static final StaticMapFuncAlt instance = new StaticMapFuncAlt();

    private StaticMapFuncAlt() {

    }

    public static Func1<Map<String, String>, Object> create() {
        return instance;
    }

    @Override
    public Object call(Map<String, String> map) {
        return Banner._lambda$static$194(map);
    }

}
