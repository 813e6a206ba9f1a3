package com.ad.wrapper;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stateless mapper that turns each parsed JSONObject into a position Observable through Banner.
 */
final class DefaultCrossPositionJsonFunc implements Func1<JSONObject, Observable<? extends Integer>> {

    private static final DefaultCrossPositionJsonFunc instance = new DefaultCrossPositionJsonFunc();

    private DefaultCrossPositionJsonFunc() {

    }

    public static Func1<JSONObject, Observable<? extends Integer>> create() {
        return instance;
    }

    @Override
    public Observable<? extends Integer> call(final JSONObject amParams) {
        // The input object is passed on as is, with nothing checked here.
        return Banner._lambda$getDefaultCrossPositionFromAmProject$343(amParams);
    }

}
