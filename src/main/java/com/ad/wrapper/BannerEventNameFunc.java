/*
 * Answers each emitted object with a Boolean taken from Banner.bannerEventName. Create returns one
 * shared instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerEventNameFunc implements Func1<Object, Boolean> {

    private static final BannerEventNameFunc instance = new BannerEventNameFunc();

    private BannerEventNameFunc() {

    }

    public static Func1<Object, Boolean> create() {
        return instance;
    }

    @Override
    public Boolean call(Object view) {
        // A cast to Boolean is checked at runtime.
        return (Boolean) (Object) Banner.bannerEventName(view);
    }

}
