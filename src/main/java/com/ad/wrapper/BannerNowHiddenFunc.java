/*
 * Maps a Boolean to a String by calling Banner.negateBoolean and casting its result. Create
 * returns one shared instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerNowHiddenFunc implements Func1<Boolean, String> {

    private static final BannerNowHiddenFunc instance = new BannerNowHiddenFunc();

    private BannerNowHiddenFunc() {

    }

    public static Func1<Boolean, String> create() {
        return instance;
    }

    @Override
    public String call(Boolean isNull) {
        // The String cast is checked at runtime, so a result that is not a String throws
        // ClassCastException here.
        return (String) (Object) Banner.negateBoolean(isNull);
    }

}
