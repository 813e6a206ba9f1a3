/*
 * Turns system memory and configuration callbacks into app-wide streams of foreground, background
 * and configuration changes. onConfigurationChanged forwards each new configuration, and
 * onTrimMemory feeds a UI-hidden signal that the static block turns into background and then
 * foreground events, each logged as an app analytic event through Rx.publish.
 */
package com.obrinex.rxbase;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/*
 * component callback to receive:
 * onTrimMemory
 * onConfigurationChanged
 * */
public class ComponentCallback implements ComponentCallbacks2 {
    static final PublishSubject<Activity> onForegroundSubject = PublishSubject.create();
    public static final Observable<Activity> onForeground = onForegroundSubject.hide();

    static final PublishSubject<Configuration> onConfigurationChangeSubject = PublishSubject.create();
    public static final Observable<Configuration> onConfigurationChange = onConfigurationChangeSubject.hide();

    static final PublishSubject<Activity> onBackgroundSubject = PublishSubject.create();
    public static final Observable<Activity> onBackground = onBackgroundSubject.hide();

    /**
     * Only the UI-hidden trim level emits here; other levels are ignored.
     */
    static final PublishSubject<Boolean> onUiHidden = PublishSubject.create();

    private static String TAG = "wrapper-callback-component";

    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                onUiHidden.onNext(true);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        onConfigurationChangeSubject.onNext(newConfig);
    }

    @Override
    public void onLowMemory() {
    }

    static {
        // For each background event, the next resumed activity becomes the foreground event;
        // switchMap drops a pending wait if another background event arrives first.
        onBackground.switchMap(activity -> ActivityCallback.onResumed.take(1))
                .doOnNext(activity -> Rx.publish(Rx.ANALYTIC_APP_EVENT, TAG, Rx.EVENT_NAME, Rx.APP_VISIBLE))
                .subscribe(onForegroundSubject::onNext);

        // take(1) freezes the first created or resumed activity, so every later UI-hidden signal
        // emits that same activity.
        Observable.combineLatest(
                Observable.merge(ActivityCallback.onCreated, ActivityCallback.onResumed).take(1),
                onUiHidden,
                (activity, uiHidden) -> activity)
                .doOnNext(activity -> Rx.publish(Rx.ANALYTIC_APP_EVENT, TAG, Rx.EVENT_NAME, Rx.APP_HIDE))
                .subscribe(onBackgroundSubject::onNext);
    }
}
