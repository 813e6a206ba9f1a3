package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit248Action implements Action1 {
    private static final BannerInit248Action instance = new BannerInit248Action();

    private BannerInit248Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Error callback: the Throwable that ended the stream goes to Banner.
        Banner.failNoBannerSdk((Throwable) obj);
    }
}
