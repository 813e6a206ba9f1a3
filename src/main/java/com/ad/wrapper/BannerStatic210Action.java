package com.ad.wrapper;

import rx.functions.Action1;

final class BannerStatic210Action implements Action1 {
    private static final BannerStatic210Action instance = new BannerStatic210Action();

    private BannerStatic210Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Error handler for the stream; the Throwable that ended it is handed to Banner.
        Banner.failAdDisabled((Throwable) obj);
    }
}
