package com.ad.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Takes the lifecycle calls an activity forwards (UnityPlayerActivity does) and hands them to the
 * modules registered for that activity. Each step also goes to the wrapper bus as
 * "activity_on_&lt;step&gt;" with the activity as value, once: the application callbacks report the
 * same steps, and of the two reports of a step only the first is published. Called on the main
 * thread.
 */
public final class ActivityLifecycle {
    private static final String TAG = "ActivityLifecycle";

    /**
     * Weak keys let an activity be collected once nothing else holds it. A list is created on its
     * first registration.
     */
    private static final Map<Activity, List<ActivityLifecycleListener>> listeners = new WeakHashMap<>();
    /**
     * The step last published for each activity; the same step twice in a row is the second report
     * of one step.
     */
    private static final Map<Activity, String> lastStep = new WeakHashMap<>();

    private ActivityLifecycle() {
    }

    /**
     * Modules are called in registration order, and one added twice is called twice.
     */
    public static void addActivityLifecycleListener(Activity activity, ActivityLifecycleListener listener) {
        List<ActivityLifecycleListener> list = listeners.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(activity, list);
        }
        list.add(listener);
    }

    static void publish(String step, Activity activity) {
        // put returns the previous step, which is null for a new activity. Example: create,
        // create, start publishes create and start only.
        if (!step.equals(lastStep.put(activity, step))) {
            Rx.publish(step, TAG, activity);
        }
    }

    private static List<ActivityLifecycleListener> listenersOf(Activity activity) {
        List<ActivityLifecycleListener> list = listeners.get(activity);
        // Iterating a copy lets a listener register another during the call. A module added that
        // way is first called on the next step.
        return list == null ? Collections.<ActivityLifecycleListener>emptyList() : new ArrayList<>(list);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        publish("activity_on_create", activity);
        for (ActivityLifecycleListener listener : listenersOf(activity)) {
            listener.onCreate(savedInstanceState);
        }
    }

    public static void onStart(Activity activity) {
        publish("activity_on_start", activity);
        for (ActivityLifecycleListener listener : listenersOf(activity)) {
            listener.onStart();
        }
    }

    public static void onResume(Activity activity) {
        publish("activity_on_resume", activity);
        for (ActivityLifecycleListener listener : listenersOf(activity)) {
            listener.onResume();
        }
    }

    public static void onPause(Activity activity) {
        publish("activity_on_pause", activity);
        for (ActivityLifecycleListener listener : listenersOf(activity)) {
            listener.onPause();
        }
    }

    public static void onStop(Activity activity) {
        publish("activity_on_stop", activity);
        for (ActivityLifecycleListener listener : listenersOf(activity)) {
            listener.onStop();
        }
    }

    /**
     * The activity's modules are dropped after their onDestroy; they hold the activity, which would
     * otherwise stay in the weak map for good.
     */
    public static void onDestroy(Activity activity) {
        publish("activity_on_destroy", activity);
        for (ActivityLifecycleListener listener : listenersOf(activity)) {
            listener.onDestroy();
        }
        // Later steps for this activity are still published but reach no module.
        listeners.remove(activity);
    }

    /**
     * Result, configuration and back steps go only to modules, never to the bus.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityLifecycleListener listener : listenersOf(activity)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
        for (ActivityLifecycleListener listener : listenersOf(activity)) {
            listener.onConfigurationChanged(configuration);
        }
    }

    public static void onBackPressed(Activity activity) {
        for (ActivityLifecycleListener listener : listenersOf(activity)) {
            listener.onBackPressed();
        }
    }
}
