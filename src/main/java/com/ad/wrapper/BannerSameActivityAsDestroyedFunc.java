/*
 * Binds one Activity when created. For each emitted Activity it asks
 * Banner.sameActivityAsDestroyed for an Observable, passing the bound Activity first and the
 * emitted one second.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.Observable;
import rx.functions.Func1;

final class BannerSameActivityAsDestroyedFunc implements Func1<Activity, Observable<? extends Activity>> {

    /**
     * This field is fixed per instance, which is why create builds a new object each time instead
     * of sharing a singleton.
     */
    private final Activity activity;

    private BannerSameActivityAsDestroyedFunc(final Activity activity) {
        this.activity = activity;
    }

    public static Func1<Activity, Observable<? extends Activity>> create(final Activity activity) {
        return new BannerSameActivityAsDestroyedFunc(activity);
    }

    @Override
    public Observable<? extends Activity> call(final Activity activity) {
        // Here this.activity names the bound field, not the parameter of the same name.
        return (Observable<? extends Activity>) (Object) Banner.sameActivityAsDestroyed(this.activity, activity);
    }

}
