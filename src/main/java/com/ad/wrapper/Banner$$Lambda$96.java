package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

/**
 * Stateless adapter that maps a JSONObject through a second getBannerPosition step; the single
 * shared instance is reused.
 */
final class Banner$$Lambda$96 implements Func1 {
    private static final Banner$$Lambda$96 instance;

    static {
        instance = new Banner$$Lambda$96();
    }

    private Banner$$Lambda$96() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return Banner._lambda$getBannerPosition$331((JSONObject) obj);
    }
}
