package com.ad.wrapper;

import android.app.Activity;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps each String to a visibility Observable, combined with the Activity captured at creation.
 */
final class BannerVisibleStringFunc implements Func1<String, Observable<? extends Boolean>> {

    private final Activity activity;

    private BannerVisibleStringFunc(final Activity activity) {
        this.activity = activity;
    }

    /**
     * A new instance per call, since the Activity is kept in a field.
     */
    public static Func1<String, Observable<? extends Boolean>> create(final Activity activity) {
        return new BannerVisibleStringFunc(activity);
    }

    @Override
    public Observable<? extends Boolean> call(final String postfix) {
        return Banner._lambda$setBannerVisibleFromAmProject$345(activity, postfix);
    }

}
