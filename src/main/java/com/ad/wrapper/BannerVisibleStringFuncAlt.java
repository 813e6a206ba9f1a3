package com.ad.wrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stateless String-to-visibility mapper that needs no Activity, so one shared instance is enough.
 */
final class BannerVisibleStringFuncAlt implements Func1<String, Observable<? extends Boolean>> {

    private static final BannerVisibleStringFuncAlt instance = new BannerVisibleStringFuncAlt();

    private BannerVisibleStringFuncAlt() {

    }

    public static Func1<String, Observable<? extends Boolean>> create() {
        return instance;
    }

    @Override
    public Observable<? extends Boolean> call(final String postfix) {
        // The returned Observable replaces the incoming String.
        return Banner._lambda$setBannerVisibleFromAmProject$347(postfix);
    }

}
