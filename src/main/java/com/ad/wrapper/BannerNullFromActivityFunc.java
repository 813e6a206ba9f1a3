/*
 * Wraps Banner.nullFromActivity as a shared stateless Func1 that takes the item as an Activity.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class BannerNullFromActivityFunc implements Func1 {
    private static final BannerNullFromActivityFunc instance = new BannerNullFromActivityFunc();

    private BannerNullFromActivityFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // The cast rejects non-Activity items with ClassCastException; null passes through.
        return Banner.nullFromActivity((Activity) value);
    }
}
