/*
 * Maps each emitted Activity to an Observable from Banner.sameActivityAsSubstrate. Unlike
 * BannerSameActivityAsDestroyedFunc, it binds no Activity, so create can return one shared
 * instance.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.Observable;
import rx.functions.Func1;

final class BannerSameActivityAsSubstrateFunc implements Func1<Activity, Observable<? extends Object>> {

    private static final BannerSameActivityAsSubstrateFunc instance = new BannerSameActivityAsSubstrateFunc();

    private BannerSameActivityAsSubstrateFunc() {

    }

    public static Func1<Activity, Observable<? extends Object>> create() {
        return instance;
    }

    @Override
    public Observable<? extends Object> call(final Activity activity) {
        // The cast goes through Object so it compiles whatever Observable type the Banner method
        // declares.
        return (Observable<? extends Object>) (Object) Banner.sameActivityAsSubstrate(activity);
    }

}
