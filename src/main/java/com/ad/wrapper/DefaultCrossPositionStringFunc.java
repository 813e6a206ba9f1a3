package com.ad.wrapper;

import android.app.Activity;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps each emitted String to a position Observable, pairing it with the Activity captured at
 * creation.
 */
final class DefaultCrossPositionStringFunc implements Func1<String, Observable<? extends Integer>> {

    private final Activity activity;

    private DefaultCrossPositionStringFunc(final Activity activity) {
        this.activity = activity;
    }

    /**
     * A new instance per call, because the Activity is stored per instance.
     */
    public static Func1<String, Observable<? extends Integer>> create(final Activity activity) {
        return new DefaultCrossPositionStringFunc(activity);
    }

    @Override
    public Observable<? extends Integer> call(final String postfix) {
        return Banner._lambda$getDefaultCrossPositionFromAmProject$340(activity, postfix);
    }

}
