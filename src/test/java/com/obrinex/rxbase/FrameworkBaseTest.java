package com.obrinex.rxbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.obrinex.framework.Framework;
import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.utils.Logger;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FrameworkBaseTest {

    public static class Module extends Wrapper {
        static int created;

        public Module() {
            created++;
        }
    }

    @Test
    public void publishBuildsIdSenderPairsAndOddValue() {
        TestObserver<Map<String, Object>> events = Wrapper.events.test();
        Rx.publish("e", "me", "k", 1, "last");
        Map<String, Object> e = events.values().get(0);
        assertEquals(List.of("id", "sender", "k", "value"), new ArrayList<>(e.keySet()));
        assertEquals("e", e.get("id"));
        assertEquals("me", e.get("sender"));
        assertEquals(1, e.get("k"));
        assertEquals("last", e.get("value"));
    }

    @Test
    public void frameworkInitCreatesPluginsAndPublishesKeys() {
        TestObserver<Map<String, Object>> events = Wrapper.events.test();
        Module.created = 0;
        Framework.init("{\"a\":1}", new Class[]{Module.class});
        assertEquals(1, Module.created);
        Map<String, Object> appJson = events.values().get(events.values().size() - 1);
        assertEquals("app_json", appJson.get("id"));
        assertEquals(1, ((JSONObject) appJson.get("value")).optInt("a"));
    }

    @Test
    public void malformedKeysGoOnWithoutCrash() {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        Module.created = 0;
        Framework.init("{\"a\":", new Class[]{Module.class});
        RxJavaPlugins.reset();
        assertEquals(List.of(), crashes);
        assertEquals(1, Module.created);
    }

    @Test
    public void preferenceListenerHearsChangesUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> keys = new ArrayList<>();
        com.obrinex.preferences.PreferenceStorageListener listener = keys::add;
        PreferenceStorage.addListener(context, "env", listener);
        PreferenceStorage.putBoolean(context, "env", "k", true);
        PreferenceStorage.removeListener(context, "env", listener);
        PreferenceStorage.putBoolean(context, "env", "k", false);
        assertEquals(List.of("k"), keys);
        assertFalse(PreferenceStorage.getBoolean(context, "env", "k", true));
    }

    @Test
    public void preferenceListenerAddedForTwoEnvironmentsHearsBoth() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> keys = new ArrayList<>();
        com.obrinex.preferences.PreferenceStorageListener listener = keys::add;
        PreferenceStorage.addListener(context, "first", listener);
        PreferenceStorage.addListener(context, "second", listener);
        System.gc();
        PreferenceStorage.putBoolean(context, "first", "a", true);
        PreferenceStorage.putBoolean(context, "second", "b", true);
        assertEquals(List.of("a", "b"), keys);
    }

    @Test
    public void loggerLevelAboveAssertLetsNothingThrough() {
        ShadowLog.clear();
        Logger.setLogLevel(8);
        Logger.e("t", "hidden");
        Logger.setLogLevel(Log.WARN);
        Logger.d("t", "hidden");
        Logger.w("t", "shown");
        assertEquals(1, ShadowLog.getLogsForTag("t").size());
        assertTrue(ShadowLog.getLogsForTag("t").get(0).msg.equals("shown"));
    }
}
