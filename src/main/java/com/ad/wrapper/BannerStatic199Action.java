package com.ad.wrapper;

import rx.functions.Action1;

final class BannerStatic199Action implements Action1 {
    private static final BannerStatic199Action instance = new BannerStatic199Action();

    private BannerStatic199Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Stateless, so the one static instance can serve every subscription; items must be
        // Boolean.
        Banner._lambda$static$199((Boolean) obj);
    }
}
