/*
 * Shared stateless Func2 that casts its first argument to View and its second to Activity, then
 * returns Banner.sdkFromView.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.view.View;

import rx.functions.Func2;

final class BannerSdkFromViewFunc2 implements Func2 {
    private static final BannerSdkFromViewFunc2 instance = new BannerSdkFromViewFunc2();

    private BannerSdkFromViewFunc2() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object first, Object second) {
        // Argument order matters: swapped inputs throw ClassCastException.
        return Banner.sdkFromView((View) first, (Activity) second);
    }
}
