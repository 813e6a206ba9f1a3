package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit235Action implements Action1 {
    private static final BannerInit235Action instance = new BannerInit235Action();

    private BannerInit235Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Forwards each Boolean item to Banner; other item types fail with ClassCastException.
        Banner.logDefaultCrossPosition((Boolean) obj);
    }
}
