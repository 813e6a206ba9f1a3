package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit236Action implements Action1 {
    private static final BannerInit236Action instance = new BannerInit236Action();

    private BannerInit236Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Stateless consumer: one static instance serves all subscriptions, and items must be
        // Boolean.
        Banner.closeButtonPositionForward((Boolean) obj);
    }
}
