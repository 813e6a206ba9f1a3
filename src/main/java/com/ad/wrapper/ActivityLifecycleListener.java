package com.ad.wrapper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * What ActivityLifecycle hands to a module registered for an activity; every step does nothing
 * unless the module overrides it.
 */
public abstract class ActivityLifecycleListener {

    /**
     * savedInstanceState is null when the activity starts fresh.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * After this call the module is no longer called for that activity.
     */
    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onBackPressed() {
    }
}
