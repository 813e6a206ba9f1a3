/*
 * A single process-wide Application.ActivityLifecycleCallbacks that turns six of the platform's
 * activity callbacks into ActivityLifecycle.publish calls. Each call pairs a fixed step name, such
 * as "activity_on_resume", with the activity. The save-instance-state callback publishes nothing.
 * The class keeps no state of its own, so one shared instance can serve every activity.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Reports the lifecycle steps of every activity of the application (the consent and player
 * screens too) to the wrapper bus through ActivityLifecycle, which publishes each step once.
 */
public final class RxApplicationLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Created eagerly when the class loads. The private constructor below makes getInstance the
     * only way to reach it.
     */
    private static final RxApplicationLifecycleCallbacks instance = new RxApplicationLifecycleCallbacks();

    private RxApplicationLifecycleCallbacks() {
    }

    public static RxApplicationLifecycleCallbacks getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityLifecycle.publish("activity_on_create", activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityLifecycle.publish("activity_on_start", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityLifecycle.publish("activity_on_resume", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityLifecycle.publish("activity_on_pause", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityLifecycle.publish("activity_on_stop", activity);
    }

    /**
     * Left empty, so subscribers never receive a save-state step, and the Bundle is not touched.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroy is published like the other steps. Subscribers that keep an activity from
        // earlier steps can use this step to let it go.
        ActivityLifecycle.publish("activity_on_destroy", activity);
    }
}
