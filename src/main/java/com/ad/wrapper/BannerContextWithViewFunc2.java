/*
 * Takes a View as first argument and an Activity as second and returns what Banner.contextWithView
 * gives for them; lambdaFactory$ hands out the one shared instance.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.view.View;

import rx.functions.Func2;

final class BannerContextWithViewFunc2 implements Func2 {
    private static final BannerContextWithViewFunc2 instance = new BannerContextWithViewFunc2();

    private BannerContextWithViewFunc2() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object first, Object second) {
        return Banner.contextWithView((View) first, (Activity) second);
    }
}
