/*
 * Reduces each GroupedObservable keyed by String to a Boolean through Banner.pauseResumeGroup.
 * That is the shape a filter over groupBy output takes. Create returns one shared instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;
import rx.observables.GroupedObservable;

final class BannerPauseResumeGroupFunc implements Func1<GroupedObservable<String, Object>, Boolean> {

    private static final BannerPauseResumeGroupFunc instance = new BannerPauseResumeGroupFunc();

    private BannerPauseResumeGroupFunc() {

    }

    public static Func1<GroupedObservable<String, Object>, Boolean> create() {
        return instance;
    }

    @Override
    public Boolean call(final GroupedObservable<String, Object> objectGrouped) {
        // The raw cast drops the type arguments, so the argument is accepted whatever generic
        // parameters pauseResumeGroup declares.
        return (Boolean) (Object) Banner.pauseResumeGroup((GroupedObservable) objectGrouped);
    }

}
