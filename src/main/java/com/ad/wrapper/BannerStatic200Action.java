package com.ad.wrapper;

import rx.functions.Action1;

final class BannerStatic200Action implements Action1 {
    private static final BannerStatic200Action instance = new BannerStatic200Action();

    private BannerStatic200Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Each Boolean item goes straight to Banner; a wrong item type fails with
        // ClassCastException.
        Banner._lambda$static$200((Boolean) obj);
    }
}
