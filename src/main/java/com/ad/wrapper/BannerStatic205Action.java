package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Action1;

final class BannerStatic205Action implements Action1 {
    private static final BannerStatic205Action instance = new BannerStatic205Action();

    private BannerStatic205Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Forwards each JSONObject item to Banner; nothing is returned, so the stream itself is
        // unchanged.
        Banner._lambda$static$205((JSONObject) obj);
    }
}
