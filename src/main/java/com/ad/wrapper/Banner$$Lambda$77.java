package com.ad.wrapper;

import rx.functions.Action1;

final class Banner$$Lambda$77 implements Action1 {
    private static final Banner$$Lambda$77 instance = new Banner$$Lambda$77();

    private Banner$$Lambda$77() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // Error callback; the Throwable is delegated to Banner, which decides how failures are
        // handled.
        Banner.failDismissPopup((Throwable) value);
    }
}
