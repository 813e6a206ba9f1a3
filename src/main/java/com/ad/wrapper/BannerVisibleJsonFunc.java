package com.ad.wrapper;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stateless mapper from a parsed JSONObject to a visibility Observable, delegating all the logic
 * to Banner.
 */
final class BannerVisibleJsonFunc implements Func1<JSONObject, Observable<? extends Boolean>> {

    private static final BannerVisibleJsonFunc instance = new BannerVisibleJsonFunc();

    private BannerVisibleJsonFunc() {

    }

    public static Func1<JSONObject, Observable<? extends Boolean>> create() {
        return instance;
    }

    @Override
    public Observable<? extends Boolean> call(final JSONObject amParams) {
        return Banner._lambda$setBannerVisibleFromAmProject$348(amParams);
    }

}
