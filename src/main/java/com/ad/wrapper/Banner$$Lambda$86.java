package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$86 implements Action1 {
    private static final Banner$$Lambda$86 instance = new Banner$$Lambda$86();

    private Banner$$Lambda$86() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error handler for the Long subscriber; forwards the failure to Banner unchanged.
        Banner.failSubstrateRemove((Throwable) value);
    }
}
