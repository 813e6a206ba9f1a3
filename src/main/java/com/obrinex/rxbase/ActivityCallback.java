/*
 * Turns Android activity lifecycle callbacks into static RxJava streams, one per callback, and
 * holds each event back until a readiness Observable emits. On each callback the activity, paired
 * with its Bundle where the callback has one, is pushed into a PublishSubject. The public fields
 * expose those subjects hidden, so subscribers cannot emit into them. The subjects are static, so
 * all instances share them. Since PublishSubject replays nothing, subscribers see only the events
 * published after they subscribe.
 */
package com.obrinex.rxbase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

@SuppressLint("CheckResult")
public class ActivityCallback implements Application.ActivityLifecycleCallbacks {

    private static String TAG = "wrapper-callback-activity";

    /**
     * The Bundle in each pair is the saved state passed to onCreate, and it is null when the
     * activity starts fresh.
     */
    final static PublishSubject<Pair<Activity, Bundle>> onCreateSubjectWithSaveInstanceState = PublishSubject.create();
    final static PublishSubject<Activity> onCreateSubject = PublishSubject.create();
    final static PublishSubject<Activity> onStartSubject = PublishSubject.create();
    final static PublishSubject<Activity> onResumeSubject = PublishSubject.create();
    final static PublishSubject<Activity> onPauseSubject = PublishSubject.create();
    final static PublishSubject<Activity> onStopSubject = PublishSubject.create();
    final static PublishSubject<Pair<Activity, Bundle>> onSaveInstanceSubject = PublishSubject.create();
    final static PublishSubject<Activity> onDestroySubject = PublishSubject.create();

    public final static Observable<Activity> onCreated = onCreateSubject.hide();
    public final static Observable<Pair<Activity, Bundle>> onCreatedWithSaveInstanceState = onCreateSubjectWithSaveInstanceState.hide();
    public final static Observable<Activity> onStarted = onStartSubject.hide();
    public final static Observable<Activity> onResumed = onResumeSubject.hide();
    public final static Observable<Activity> onPaused = onPauseSubject.hide();
    public final static Observable<Activity> onStop = onStopSubject.hide();
    public final static Observable<Pair<Activity, Bundle>> onSaveInstance = onSaveInstanceSubject.hide();
    public final static Observable<Activity> onDestroyed = onDestroySubject.hide();

    /**
     * Gate for every event: each one waits for the first item emitted here, and the item's value
     * is ignored. If it never emits, nothing is published.
     */
    private Observable<Boolean> delay;

    public ActivityCallback() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> unitySadManager = Class.forName("com.obrinex.unitysadmanager.UnitySadManager");
            // The class is loaded by name at runtime, so it is only needed when present. The
            // static no-argument method is invoked with a null receiver, and its result is cast
            // without a type check.
            delay = (Observable<Boolean>) unitySadManager.getMethod("isUnityReady").invoke(null, null);
        } catch (Exception e) {
            e.printStackTrace();
            // When the lookup or invocation fails, a BehaviorSubject already holding true lets
            // take(1) emit at once, so each event is published synchronously inside its lifecycle
            // callback.
            delay = BehaviorSubject.createDefault(true);
        }
    }

    public ActivityCallback(Observable<Boolean> delay) {
        this.delay = delay;
        // This extra subscription only logs each item the gate emits. It does not affect the
        // publishing below.
        delay.subscribe((Boolean b) -> Logger.v(TAG, "delay item arrived"));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        delayedActivation(onCreateSubject, activity);
        delayedActivation(onCreateSubjectWithSaveInstanceState, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        delayedActivation(onStartSubject, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        delayedActivation(onResumeSubject, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        delayedActivation(onPauseSubject, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        delayedActivation(onStopSubject, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        delayedActivation(onSaveInstanceSubject, activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        delayedActivation(onDestroySubject, activity);
    }

    private void delayedActivation(PublishSubject<Pair<Activity, Bundle>> subject, Activity activity, Bundle outState) {
        // take(1) ends the subscription after the first item, so each event is published at most
        // once. If the gate has not emitted yet, the call returns immediately and the pending
        // subscription keeps the activity and Bundle until it does.
        delay.take(1).doOnNext(ready -> subject.onNext(Pair.create(activity, outState))).subscribe();
    }

    private void delayedActivation(PublishSubject<Activity> subject, Activity activity) {
        delay.take(1).doOnNext(ready -> subject.onNext(activity)).subscribe();
    }
}
