package com.ad.wrapper;

import rx.functions.Func1;

final class Banner$$Lambda$47 implements Func1 {
    private static final Banner$$Lambda$47 instance = new Banner$$Lambda$47();

    private Banner$$Lambda$47() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Maps each Long emission through Banner; a null passes the cast and reaches Banner
        // unchanged.
        return Banner.bannerVisibleForLong((Long) value);
    }
}
