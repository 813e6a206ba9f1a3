/*
 * Answers each emitted object with a Boolean taken from Banner.promoEventName, the shape a
 * predicate takes. The single shared instance comes from create.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerPromoEventFunc implements Func1<Object, Boolean> {

    private static final BannerPromoEventFunc instance = new BannerPromoEventFunc();

    private BannerPromoEventFunc() {

    }

    public static Func1<Object, Boolean> create() {
        return instance;
    }

    @Override
    public Boolean call(Object view) {
        return (Boolean) (Object) Banner.promoEventName(view);
    }

}
