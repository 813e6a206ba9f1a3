package com.ad.wrapper;

import android.view.View;

import rx.functions.Func1;

final class BannerInit267Func implements Func1 {
    private static final BannerInit267Func instance = new BannerInit267Func();

    private BannerInit267Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // Maps each Android View through Banner; non-View items throw ClassCastException.
        return Banner.bannerVisibleForView((View) obj);
    }
}
