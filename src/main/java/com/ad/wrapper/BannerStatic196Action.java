package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class BannerStatic196Action implements Action1 {
    private static final BannerStatic196Action instance = new BannerStatic196Action();

    private BannerStatic196Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException if the emitted item is not a Map; null passes through
        // unchanged.
        Banner._lambda$static$196((Map) obj);
    }
}
