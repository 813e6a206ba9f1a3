/*
 * Maps each Boolean to the result of Banner.negateBoolean, returned as Object since the raw Func1
 * carries no result type.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerNegateBooleanFunc implements Func1 {
    private static final BannerNegateBooleanFunc instance = new BannerNegateBooleanFunc();

    private BannerNegateBooleanFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        return Banner.negateBoolean((Boolean) value);
    }
}
