package com.ad.wrapper;

import android.content.res.Configuration;

import rx.functions.Action1;

final class BannerStatic209Action implements Action1 {
    private static final BannerStatic209Action instance = new BannerStatic209Action();

    private BannerStatic209Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Passes each Android Configuration item to Banner; the single instance is reused for
        // every subscription.
        Banner._lambda$static$209((Configuration) obj);
    }
}
