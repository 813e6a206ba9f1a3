package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInit247Action implements Action1 {
    private static final BannerInit247Action instance = new BannerInit247Action();

    private BannerInit247Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Forwards each String item to Banner; other item types throw ClassCastException.
        Banner.publishNoBannerSdk((String) obj);
    }
}
