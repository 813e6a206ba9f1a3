/*
 * Shared stateless Func1 that hands each item, uncast, to Banner.bannerVisibleStateValue.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerVisibleStateValueFunc implements Func1 {
    private static final BannerVisibleStateValueFunc instance = new BannerVisibleStateValueFunc();

    private BannerVisibleStateValueFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // There is no cast, so any item type reaches Banner unchecked.
        return Banner.bannerVisibleStateValue(obj);
    }
}
