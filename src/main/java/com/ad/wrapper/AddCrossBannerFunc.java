/*
 * Adapts Banner.passThroughHas to an RxJava Func1 on Boolean. The class keeps one eagerly built,
 * field-free instance, and create returns that same object on every call.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class AddCrossBannerFunc implements Func1<Boolean, Boolean> {

    private static final AddCrossBannerFunc instance = new AddCrossBannerFunc();

    private AddCrossBannerFunc() {

    }

    public static Func1<Boolean, Boolean> create() {
        return instance;
    }

    @Override
    public Boolean call(Boolean show) {
        return Banner.passThroughHas(show);
    }

}
