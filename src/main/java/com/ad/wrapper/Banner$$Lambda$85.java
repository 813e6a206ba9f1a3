package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$85 implements Action1 {
    private static final Banner$$Lambda$85 instance = new Banner$$Lambda$85();

    private Banner$$Lambda$85() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Long subscriber from initSubscribers; null passes the cast but would fail if Banner
        // unboxes it.
        Banner.publishSubstrateRemove((Long) value);
    }
}
