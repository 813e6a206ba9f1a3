package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit243Action implements Action1 {
    private static final BannerInit243Action instance = new BannerInit243Action();

    private BannerInit243Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Forwards each Integer item to Banner; any other type fails the cast.
        Banner.applyBannerVisibility((Integer) obj);
    }
}
