package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class Banner$$Lambda$90 implements Func1 {
    /**
     * Captured when the factory is called; each instance keeps its own String and is never shared.
     */
    private final String capturedValue;

    private Banner$$Lambda$90(String capturedValue) {
        this.capturedValue = capturedValue;
    }

    public static Func1 lambdaFactory$(String capturedValue) {
        // A new instance is made on every call because the captured String varies between uses.
        return new Banner$$Lambda$90(capturedValue);
    }

    @Override
    public Object call(Object value) {
        // The captured String is passed first and the JSONObject second, matching the Banner
        // method's parameter order.
        return Banner._lambda$parseAdSdkConfig$325(this.capturedValue, (JSONObject) value);
    }
}
