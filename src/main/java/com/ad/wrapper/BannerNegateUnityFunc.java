/*
 * Adapts Banner.negateUnity to RxJava's Func1 as a single stateless instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerNegateUnityFunc implements Func1 {
    private static final BannerNegateUnityFunc instance = new BannerNegateUnityFunc();

    private BannerNegateUnityFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Items that are not Boolean throw ClassCastException here.
        return Banner.negateUnity((Boolean) value);
    }
}
