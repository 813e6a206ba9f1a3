package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit234Action implements Action1 {
    private static final BannerInit234Action instance = new BannerInit234Action();

    private BannerInit234Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Used as an error handler: receives the Throwable that ended the stream and hands it to
        // Banner.
        Banner.failPublishBannerEvent((Throwable) obj);
    }
}
