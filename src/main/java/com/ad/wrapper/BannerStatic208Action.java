package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class BannerStatic208Action implements Action1 {
    private static final BannerStatic208Action instance = new BannerStatic208Action();

    private BannerStatic208Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Consumes each Map item via Banner; a non-Map item throws ClassCastException at this
        // cast.
        Banner._lambda$static$208((Map) obj);
    }
}
