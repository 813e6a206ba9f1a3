/*
 * Combiner whose first value is cast to Void, which only null can pass, and whose second is an
 * Activity; both go to Banner.contextFromVoid.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func2;

final class BannerContextFromVoidFunc implements Func2 {
    private static final BannerContextFromVoidFunc instance = new BannerContextFromVoidFunc();

    private BannerContextFromVoidFunc() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object first, Object second) {
        return Banner.contextFromVoid((Void) first, (Activity) second);
    }
}
