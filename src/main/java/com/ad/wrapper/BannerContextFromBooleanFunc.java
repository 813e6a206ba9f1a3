/*
 * Two-argument Rx combiner: the first value is cast to Boolean and the second to Activity, and the
 * object Banner.contextFromBoolean returns for them is passed on.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func2;

final class BannerContextFromBooleanFunc implements Func2 {
    private static final BannerContextFromBooleanFunc instance = new BannerContextFromBooleanFunc();

    private BannerContextFromBooleanFunc() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object first, Object second) {
        return Banner.contextFromBoolean((Boolean) first, (Activity) second);
    }
}
