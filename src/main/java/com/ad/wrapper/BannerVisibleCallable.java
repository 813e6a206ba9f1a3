package com.ad.wrapper;

import android.app.Activity;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Defers building the visibility Observable until subscription, holding the Activity until then.
 */
final class BannerVisibleCallable implements Callable<Observable<? extends Boolean>> {

    private final Activity activity;

    private BannerVisibleCallable(final Activity activity) {
        this.activity = activity;
    }

    /**
     * A new instance per Activity, because each keeps its own Activity reference.
     */
    public static Callable<Observable<? extends Boolean>> create(final Activity activity) {
        return new BannerVisibleCallable(activity);
    }

    @Override
    public Observable<? extends Boolean> call() throws Exception {
        return Banner._lambda$setBannerVisibleFromAmProject$344(activity);
    }

}
