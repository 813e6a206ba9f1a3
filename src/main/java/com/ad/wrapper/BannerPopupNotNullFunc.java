/*
 * Passes items uncast to Banner.popupNotNull via one shared stateless Func1.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerPopupNotNullFunc implements Func1 {
    private static final BannerPopupNotNullFunc instance = new BannerPopupNotNullFunc();

    private BannerPopupNotNullFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // There is no cast here, so any type reaches Banner unchanged.
        return Banner.popupNotNull(value);
    }
}
