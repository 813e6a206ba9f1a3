package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit273Action implements Action1 {
    private static final BannerInit273Action instance = new BannerInit273Action();

    private BannerInit273Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Error handler: the terminating Throwable is passed to Banner for handling.
        Banner.failBannerShown((Throwable) obj);
    }
}
