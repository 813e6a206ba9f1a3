package com.ad.wrapper;

import android.app.Activity;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Defers building the position Observable until subscription, so Banner sees the Activity only
 * when a subscriber arrives.
 */
final class DefaultCrossPositionCallable implements Callable<Observable<? extends Integer>> {

    private final Activity activity;

    private DefaultCrossPositionCallable(final Activity activity) {
        this.activity = activity;
    }

    /**
     * A new instance per Activity, because each holds its own Activity reference.
     */
    public static Callable<Observable<? extends Integer>> create(final Activity activity) {
        return new DefaultCrossPositionCallable(activity);
    }

    @Override
    public Observable<? extends Integer> call() throws Exception {
        return Banner._lambda$getDefaultCrossPositionFromAmProject$339(activity);
    }

}
