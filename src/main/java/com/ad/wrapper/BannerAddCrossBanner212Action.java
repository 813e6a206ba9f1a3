package com.ad.wrapper;

import rx.functions.Action1;

final class BannerAddCrossBanner212Action implements Action1 {
    private static final BannerAddCrossBanner212Action instance = new BannerAddCrossBanner212Action();

    private BannerAddCrossBanner212Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Hands each Boolean item to Banner; the cast throws ClassCastException on any other type.
        Banner._lambda$addCrossBanner$212((Boolean) obj);
    }
}
