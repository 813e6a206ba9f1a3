package com.ad.wrapper;

import android.view.View;

import rx.functions.Action1;

final class Banner$$Lambda$9 implements Action1 {
    private static final Banner$$Lambda$9 instance = new Banner$$Lambda$9();

    private Banner$$Lambda$9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // View consumer; the cast fails for anything that is not an android View.
        Banner.bannerViewReadyForward((View) value);
    }
}
