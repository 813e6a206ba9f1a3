package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$81 implements Action1 {
    private static final Banner$$Lambda$81 instance = new Banner$$Lambda$81();

    private Banner$$Lambda$81() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Subscriber set up in initSubscribers; each String emission goes to Banner.
        Banner.loadedSdkForward((String) value);
    }
}
