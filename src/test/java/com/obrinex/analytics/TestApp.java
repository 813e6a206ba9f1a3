package com.obrinex.analytics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obrinex.bemetrics.BeMetrics;
import com.obrinex.framework.Framework;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.ComponentCallback;
import com.obrinex.rxbase.Rx;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Starts the framework as com.ad.bemetricadapter.BemetricAdapter does, and waits for work on Rx's
 * and Volley's threads while running the paused main looper.
 */
public final class TestApp {
    /**
     * Static helpers only; never instantiated.
     */
    private TestApp() {
    }

    /** The app's keys with the given consent mode and analytics domains. */
    public static String keys(String gdprSupport, String mainUrl, String reserveUrl) throws Exception {
        // "versions" names the adapter's version; a caller can remove it to test an app without
        // one.
        return new JSONObject().put("inner_id", "android.test.app").put("platform", "android")
                .put("build_name", "1.0").put("build_tech_version", 1).put("gdpr_support", gdprSupport)
                .put("AmplitudeID", "test-api-key")
                .put("main_analytics_domain", mainUrl).put("reserve_analytics_domain", reserveUrl)
                .put("versions", new JSONObject().put("bemetric-adapter", "1.0.1")).toString();
    }

    /**
     * Framework.init with BeMetrics once the first activity exists, then the lifecycle callbacks;
     * the caller replays the first activity's onCreate on the returned callback.
     */
    public static ActivityCallback start(Activity activity, String keys) throws Exception {
        Framework.init(keys, new Class[]{BeMetrics.class});
        // Published before the looper is idled, so BeMetrics sees the config in its first
        // main-thread run.
        Rx.publish("app_config_json", "bemetric-adapter", new JSONObject(
                "{\"acs\":{\"options\":[{\"provider\":\"smartads_behaviour\",\"meta\":{\"config_group_id\":0}}]}}"));
        // The main looper is paused, and idle() runs what init posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityCallback callback = new ActivityCallback();
        // The callbacks are registered after the activity already exists, which is why its
        // onCreate must be replayed by the caller.
        activity.getApplication().registerActivityLifecycleCallbacks(callback);
        activity.getApplication().registerComponentCallbacks(new ComponentCallback());
        return callback;
    }

    /**
     * Each round idles the main looper, then checks. A condition that holds at the deadline still
     * passes. The clock is real, so long timeouts really take that long.
     */
    public static void until(String what, long timeoutMs, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }
}
