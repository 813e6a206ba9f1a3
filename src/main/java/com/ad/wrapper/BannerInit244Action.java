package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit244Action implements Action1 {
    private static final BannerInit244Action instance = new BannerInit244Action();

    private BannerInit244Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Receives the terminating Throwable and hands it to Banner; no state is kept here.
        Banner.failApplyBannerVisibility((Throwable) obj);
    }
}
