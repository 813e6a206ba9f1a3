package com.ad.wrapper;

import android.app.Activity;

import org.json.JSONObject;

import rx.functions.Func1;

/**
 * Adapter that carries the Activity given at creation into a parseAdSdkConfig step, so each call
 * makes a new object.
 */
final class Banner$$Lambda$93 implements Func1 {
    private final Activity arg$1;

    private Banner$$Lambda$93(Activity activity) {
        this.arg$1 = activity;
    }

    public static Func1 lambdaFactory$(Activity activity) {
        return new Banner$$Lambda$93(activity);
    }

    @Override
    public Object call(Object obj) {
        return Banner._lambda$parseAdSdkConfig$328(this.arg$1, (JSONObject) obj);
    }
}
