package com.ad.wrapper;

import rx.functions.Action1;

final class BannerStatic206Action implements Action1 {
    private static final BannerStatic206Action instance = new BannerStatic206Action();

    private BannerStatic206Action() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Receives the terminating Throwable; the shared instance carries no per-subscription
        // state.
        Banner._lambda$static$206((Throwable) obj);
    }
}
