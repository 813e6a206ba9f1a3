/*
 * Shared stateless Func1 that casts each item to Activity and returns Banner.resumeUntilDestroy's
 * result unchanged.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class BannerResumeUntilDestroyFunc implements Func1 {
    private static final BannerResumeUntilDestroyFunc instance = new BannerResumeUntilDestroyFunc();

    private BannerResumeUntilDestroyFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // A non-Activity item throws ClassCastException; null passes the cast.
        return Banner.resumeUntilDestroy((Activity) value);
    }
}
