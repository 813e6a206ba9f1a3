package com.ad.wrapper;

import rx.functions.Func1;

/**
 * Stateless Object predicate that goes to a different Banner method than BannerPromoEventFunc.
 */
final class BannerHardPromoEventFunc implements Func1<Object, Boolean> {

    private static final BannerHardPromoEventFunc instance = new BannerHardPromoEventFunc();

    private BannerHardPromoEventFunc() {

    }

    public static Func1<Object, Boolean> create() {
        return instance;
    }

    @Override
    public Boolean call(Object view) {
        // A result other than a Boolean or null throws ClassCastException at this cast.
        return (Boolean) (Object) Banner.hardPromoEventName(view);
    }

}
