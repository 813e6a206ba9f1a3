/*
 * Combines a Map with an Activity by calling Banner.contextFromMap; both arrive as Object and are
 * cast in that order, so swapped arguments throw ClassCastException.
 */
package com.ad.wrapper;

import android.app.Activity;

import java.util.Map;

import rx.functions.Func2;

final class BannerContextFromMapFunc implements Func2 {
    private static final BannerContextFromMapFunc instance = new BannerContextFromMapFunc();

    private BannerContextFromMapFunc() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object first, Object second) {
        return Banner.contextFromMap((Map) first, (Activity) second);
    }
}
