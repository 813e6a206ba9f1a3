package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class Banner$$Lambda$89 implements Func1 {
    private static final Banner$$Lambda$89 instance = new Banner$$Lambda$89();

    private Banner$$Lambda$89() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Maps each JSONObject while the ad SDK config is parsed; the instance is shared because
        // it captures nothing.
        return Banner._lambda$parseAdSdkConfig$324((JSONObject) value);
    }
}
