package com.ad.wrapper;

import rx.functions.Action1;

final class BannerStatic197Action implements Action1 {
    private static final BannerStatic197Action instance = new BannerStatic197Action();

    private BannerStatic197Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Forwards each emitted Boolean to Banner; any other item type fails the cast with
        // ClassCastException.
        Banner._lambda$static$197((Boolean) obj);
    }
}
