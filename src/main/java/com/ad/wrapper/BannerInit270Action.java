package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class BannerInit270Action implements Action1 {
    private static final BannerInit270Action instance = new BannerInit270Action();

    private BannerInit270Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Forwards each Activity item to Banner; any other type fails the cast.
        Banner.setupBannerOnActivity((Activity) obj);
    }
}
