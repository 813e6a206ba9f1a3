package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit272Action implements Action1 {
    private static final BannerInit272Action instance = new BannerInit272Action();

    private BannerInit272Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Forwards each String item to Banner; non-String items throw ClassCastException.
        Banner.publishBannerShown((String) obj);
    }
}
