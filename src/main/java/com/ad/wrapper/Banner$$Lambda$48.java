package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$48 implements Action1 {
    private static final Banner$$Lambda$48 instance = new Banner$$Lambda$48();

    private Banner$$Lambda$48() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Consumes Long emissions; holding no state lets every caller reuse the single instance
        // safely.
        Banner.publishScheduledShow((Long) value);
    }
}
