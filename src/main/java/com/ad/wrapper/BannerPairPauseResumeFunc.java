/*
 * Turns each emitted Activity into an Observable from Banner.pairPauseResume, which fits
 * flatMap-style operators. Create returns one shared instance with no fields.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.Observable;
import rx.functions.Func1;

final class BannerPairPauseResumeFunc implements Func1<Activity, Observable<Object>> {

    private static final BannerPairPauseResumeFunc instance = new BannerPairPauseResumeFunc();

    private BannerPairPauseResumeFunc() {

    }

    public static Func1<Activity, Observable<Object>> create() {
        return instance;
    }

    @Override
    public Observable<Object> call(final Activity activity) {
        // The cast goes through Object so it compiles against any declared return type, and its
        // generic part is unchecked.
        return (Observable<Object>) (Object) Banner.pairPauseResume(activity);
    }

}
