/*
 * Wraps Banner.pairAttached as one shared stateless Func1 over Activity items.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class BannerPairAttachedFunc implements Func1 {
    private static final BannerPairAttachedFunc instance = new BannerPairAttachedFunc();

    private BannerPairAttachedFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Returns Banner's result unchanged; a non-Activity item throws ClassCastException.
        return Banner.pairAttached((Activity) value);
    }
}
