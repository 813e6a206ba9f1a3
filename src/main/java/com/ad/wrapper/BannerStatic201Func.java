package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class BannerStatic201Func implements Func1 {
    private static final BannerStatic201Func instance = new BannerStatic201Func();

    private BannerStatic201Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Maps each JSONObject item to whatever Banner returns; a non-JSONObject item throws
        // ClassCastException.
        return Banner._lambda$static$201((JSONObject) obj);
    }
}
