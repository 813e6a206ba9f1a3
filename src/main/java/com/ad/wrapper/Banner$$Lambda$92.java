package com.ad.wrapper;

import org.json.JSONArray;

import rx.functions.Func1;

/**
 * Stateless adapter that hands a JSONArray to another parseAdSdkConfig step; the single shared
 * instance is reused everywhere.
 */
final class Banner$$Lambda$92 implements Func1 {
    private static final Banner$$Lambda$92 instance;

    static {
        instance = new Banner$$Lambda$92();
    }

    private Banner$$Lambda$92() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return Banner._lambda$parseAdSdkConfig$327((JSONArray) obj);
    }
}
