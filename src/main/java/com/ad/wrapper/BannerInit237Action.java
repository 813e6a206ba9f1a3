package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit237Action implements Action1 {
    private static final BannerInit237Action instance = new BannerInit237Action();

    private BannerInit237Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Error callback receiving the Throwable that terminated the stream, passed on to Banner.
        Banner.failCloseButtonPosition((Throwable) obj);
    }
}
