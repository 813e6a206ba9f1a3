/*
 * Shared stateless Func1 that casts each item to Boolean and returns Banner.negateBoolean's
 * result.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerWasHiddenFunc implements Func1 {
    private static final BannerWasHiddenFunc instance = new BannerWasHiddenFunc();

    private BannerWasHiddenFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // A non-Boolean item throws ClassCastException here.
        return Banner.negateBoolean((Boolean) obj);
    }
}
