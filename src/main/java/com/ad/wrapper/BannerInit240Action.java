package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit240Action implements Action1 {
    private static final BannerInit240Action instance = new BannerInit240Action();

    private BannerInit240Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Error handler: the Throwable that ended the stream is passed to Banner.
        Banner.failBannerVisibleState((Throwable) obj);
    }
}
