package com.ad.wrapper;

import rx.functions.Action1;

final class BannerStatic198Action implements Action1 {
    private static final BannerStatic198Action instance = new BannerStatic198Action();

    private BannerStatic198Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A non-Boolean item throws ClassCastException here; the single shared instance holds no
        // state between calls.
        Banner._lambda$static$198((Boolean) obj);
    }
}
