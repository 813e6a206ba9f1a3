package com.ad.wrapper;

import org.json.JSONArray;

import rx.functions.Func1;

/**
 * Stateless adapter that hands a JSONArray to one parseAdSdkConfig step; the single shared
 * instance is reused everywhere.
 */
final class Banner$$Lambda$91 implements Func1 {
    private static final Banner$$Lambda$91 instance;

    static {
        instance = new Banner$$Lambda$91();
    }

    private Banner$$Lambda$91() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return Banner._lambda$parseAdSdkConfig$326((JSONArray) obj);
    }
}
