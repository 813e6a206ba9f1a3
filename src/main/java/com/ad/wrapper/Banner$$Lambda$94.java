package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Stateless consumer that passes each JSONObject to a parseAdSdkConfig step; it returns nothing,
 * so the stream value is unchanged.
 */
final class Banner$$Lambda$94 implements Action1 {
    private static final Banner$$Lambda$94 instance;

    static {
        instance = new Banner$$Lambda$94();
    }

    private Banner$$Lambda$94() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner._lambda$parseAdSdkConfig$329((JSONObject) obj);
    }
}
