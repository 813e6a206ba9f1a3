package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$82 implements Action1 {
    private static final Banner$$Lambda$82 instance = new Banner$$Lambda$82();

    private Banner$$Lambda$82() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error handler paired with the String subscriber above; without it, errors would have no
        // handler here.
        Banner.failLoadedSdk((Throwable) value);
    }
}
