/*
 * Checks that each lifecycle step of an activity reaches the wrapper's event bus exactly once, and
 * that a Wrapper subclass gets its own callbacks. GameActivity calls Wrapper.create with Module in
 * onCreate and passes each callback to the static ActivityLifecycle methods, while Module appends
 * every callback it receives to a static list. The test subscribes to Wrapper.events and runs two
 * passes, each a game activity followed by a plain Activity. It then compares the steps logged per
 * activity instance and the module's calls.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTest {
    /**
     * Config JSON handed to Wrapper.create each time a GameActivity is created.
     */
    private static final String KEYS = "{\"project_type\":\"unity\",\"versions\":{\"wrapper\":\"1\"}}";

    /** See RxTest.deliverPending. */
    @After
    public void deliverPending() {
        // Runs deliveries still posted to the main looper, so none are left pending when the test
        // ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wrapper.create is given this class. Each callback appends a tag to calls in arrival order.
     * The list is static, so it can still be read after the activities are destroyed, and it must
     * be cleared before a test uses it.
     */
    public static class Module extends Wrapper {
        static final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            calls.add("create");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
            // The base class's handling still runs before the call is recorded.
            super.onConfigurationChanged(configuration);
            calls.add("configuration");
        }

        @Override
        public void onBackPressed() {
            calls.add("back");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }
    }

    /** Forwards its lifecycle as UnityPlayerActivity does. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs on every creation, so the test's second game activity calls Wrapper.create a
            // second time before its create step is forwarded.
            Wrapper.create(this, KEYS, Module.class);
            ActivityLifecycle.onCreate(this, savedInstanceState);
        }

        @Override
        protected void onStart() {
            super.onStart();
            ActivityLifecycle.onStart(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            ActivityLifecycle.onResume(this);
        }

        @Override
        protected void onPause() {
            // Tear-down steps are forwarded before super, and set-up steps after super.
            ActivityLifecycle.onPause(this);
            super.onPause();
        }

        @Override
        protected void onStop() {
            ActivityLifecycle.onStop(this);
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            ActivityLifecycle.onDestroy(this);
            super.onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            ActivityLifecycle.onActivityResult(this, requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            ActivityLifecycle.onConfigurationChanged(this, newConfig);
        }

        @Override
        public void onBackPressed() {
            ActivityLifecycle.onBackPressed(this);
            super.onBackPressed();
        }
    }

    /**
     * The game activity twice (the second Wrapper.create registers the callbacks again), each
     * followed by another screen that only the application callbacks report.
     */
    @Test
    public void everyStepOfEveryActivityReachesTheBusOnceAndTheModules() {
        // Keyed by the event's value, the activity instance, and compared by reference, so two
        // instances of the same class keep separate step lists.
        Map<Object, List<Object>> steps = new IdentityHashMap<>();
        List<String> configurationEvents = new ArrayList<>();
        // Sorts incoming events: ids starting with activity_on_ go to their activity's list, and
        // configuration changes are only counted.
        Subscription s = Wrapper.events.subscribe(e -> {
            String id = (String) e.get("id");
            if (id.startsWith("activity_on_")) {
                steps.computeIfAbsent(e.get("value"), a -> new ArrayList<>()).add(id);
            } else if (id.equals("on_configuration_changed")) {
                configurationEvents.add(id);
            }
        });
        // The list is static and shared with any earlier run, so it is emptied first.
        Module.calls.clear();
        List<Activity> activities = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // setup() drives create, start and resume. The result, configuration and back steps
            // are then called directly, and pause, stop and destroy follow through the controller.
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
            game.get().onActivityResult(7, Activity.RESULT_OK, null);
            game.get().onConfigurationChanged(new Configuration());
            game.get().onBackPressed();
            game.pause().stop().destroy();
            // A plain Activity forwards nothing, so any steps logged for it can only come from
            // application-wide callbacks.
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            screen.pause().stop().destroy();
            activities.add(game.get());
            activities.add(screen.get());
        }
        // Unsubscribes before asserting, so nothing delivered later can change the collected
        // lists.
        s.unsubscribe();

        List<String> once = List.of("activity_on_create", "activity_on_start", "activity_on_resume",
                "activity_on_pause", "activity_on_stop", "activity_on_destroy");
        // 4 = two game activities + two plain screens. Each list must hold the six steps once, so
        // a second registration must not double them.
        assertEquals(4, steps.size());
        for (Activity activity : activities) {
            assertEquals(once, steps.get(activity));
        }
        // Plain screens add nothing to the module, so the expected list is these five entries
        // twice, ten in all.
        List<String> moduleCalls = List.of("create", "result 7", "configuration", "back", "destroy");
        List<String> twice = new ArrayList<>(moduleCalls);
        twice.addAll(moduleCalls);
        assertEquals(twice, Module.calls);
        // One event per game activity's configuration change, two passes.
        assertEquals(2, configurationEvents.size());
    }
}
