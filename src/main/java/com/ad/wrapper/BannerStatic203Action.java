package com.ad.wrapper;

import rx.functions.Action1;

final class BannerStatic203Action implements Action1 {
    private static final BannerStatic203Action instance = new BannerStatic203Action();

    private BannerStatic203Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // One shared stateless instance; every Boolean item is forwarded and other types fail the
        // cast.
        Banner._lambda$static$203((Boolean) obj);
    }
}
