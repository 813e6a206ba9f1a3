package com.ad.wrapper;

import android.app.Activity;

import rx.Observable;
import rx.functions.Func1;

/**
 * Like BannerSameActivityAsDestroyedFunc, it passes the captured and the emitted Activity, but to a different
 * Banner method.
 */
final class BannerSameActivityAsResumedFunc implements Func1<Activity, Observable<? extends Activity>> {

    /**
     * Captured at creation. It stays reachable as long as this function is referenced.
     */
    private final Activity activity;

    private BannerSameActivityAsResumedFunc(final Activity activity) {
        this.activity = activity;
    }

    public static Func1<Activity, Observable<? extends Activity>> create(final Activity activity) {
        return new BannerSameActivityAsResumedFunc(activity);
    }

    /**
     * The parameter shadows the field, so only this.activity refers to the captured Activity.
     */
    @Override
    public Observable<? extends Activity> call(final Activity activity) {
        // The field comes first and the argument second.
        return (Observable<? extends Activity>) (Object) Banner.sameActivityAsResumed(this.activity, activity);
    }

}
