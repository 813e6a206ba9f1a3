/*
 * Bridges the app's event bus into the BeMetrics framework, with all wiring done in a static block
 * when the class loads. Seven analytics event streams are merged and each event passes through
 * rePublish, which strips id and sender and republishes the rest as flat key/value pairs. The
 * first app_json config is paired with the first created activity, switched to the test analytics
 * domain on debug builds, passed to Framework.init and followed by a stub app_config_json. The
 * first created activity also gets lifecycle and component callbacks registered, and its own
 * creation is replayed to them.
 */
package com.ad.bemetricadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.obrinex.bemetrics.BeMetrics;
import com.obrinex.framework.Framework;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.ComponentCallback;
import com.obrinex.utils.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class BemetricAdapter extends Wrapper {
    private static final String BEMETRIC_ADAPTER = "bemetric-adapter";


    static final String MAIN_ANALYTICS_DOMAIN = "main_analytics_domain";
    static final String RESERVE_ANALYTICS_DOMAIN = "reserve_analytics_domain";
    static final String TEST_ANALYTICS_DOMAIN = "test_analytics_domain";

    /**
     * Integration classes handed to Framework.init together with the config JSON.
     */
    static Class<? extends com.obrinex.rxbase.Wrapper>[] integrationClass = new Class[]{BeMetrics.class};

    /**
     * share() lets every subscriber of this field use one upstream lifecycle subscription.
     */
    private static final Observable<Activity> onCreate = Rx.subscribeToLifecycle("activity_on_create").share();

    static {
        /**
         * republish analytics to the bemetrics wrapper
         */
        Observable.merge(Rx.subscribe("analytic_system_event").map(e -> Pair.create("analytic_system_event", e)),
                Rx.subscribe("analytic_log_event").map(e -> Pair.create("analytic_log_event", e)),
                Rx.subscribe("analytic_log_timed_event").map(e -> Pair.create("analytic_log_timed_event", e)),
                Rx.subscribe("analytic_custom_event").map(e -> Pair.create("analytic_custom_event", e)),
                Rx.subscribe("analytic_error_event").map(e -> Pair.create("analytic_error_event", e)),
                Rx.subscribe("analytic_ad_event").map(e -> Pair.create("analytic_ad_event", e)),
                Rx.subscribe("analytic_tech_event").map(e -> Pair.create("analytic_tech_event", e)))
                .doOnNext(p -> rePublish(p.first, p.second)).doOnError(e -> Logger.d(BEMETRIC_ADAPTER, "error republish to bemetrics" + e.getMessage()))
                .subscribe();

        /**
         * wait config json
         * fix it and init
         */
        Rx.subscribe("app_json", JSONObject.class).zipWith(onCreate, BemetricAdapter::checkDebug)
                .take(1)
                .doOnNext(j -> Framework.init(j.toString(), integrationClass))
                .subscribe(
                        i -> {
                            // doOnNext runs before this handler, so Framework.init has finished
                            // before the stub config is published. zipWith pairs the first config
                            // with the first activity, and take(1) keeps both steps to a single
                            // run.
                            com.obrinex.rxbase.Rx.publish("app_config_json", BEMETRIC_ADAPTER, getStubAppConfig());
                        },
                        e -> Logger.e(BEMETRIC_ADAPTER, "Error " + BEMETRIC_ADAPTER + ": " + e.getMessage()));

        /**
         * register lifecycle callbacks and replay the first activity creation
         */
        Rx.subscribeToLifecycle("activity_on_create").take(1)
                .subscribe(a -> {
                            ActivityCallback callback = new ActivityCallback();
                            a.getApplication().registerActivityLifecycleCallbacks(callback);
                            a.getApplication().registerComponentCallbacks(new ComponentCallback());
                            // The activity was created before the callback existed, so this
                            // replays its creation with an empty Bundle instead of a saved state.
                            callback.onActivityCreated(a, new Bundle());
                        },
                        e -> Logger.e(BEMETRIC_ADAPTER, "Error " + BEMETRIC_ADAPTER + ": " + e.getMessage()));
    }


    /**
     * Events reach this method as maps, and the loop below turns them into the alternating key,
     * value array that the framework publish takes.
     */
    private static void rePublish(String key, Map<String, Object> data) {
        // Works on a copy, so the removals below leave the subscriber's map unchanged.
        Map<String, Object> copy = new HashMap<>(data);
        copy.get("id").toString();
        // A map without sender throws here, and in the doOnNext above that ends the merged stream
        // after doOnError logs it.
        String sender = copy.get("sender").toString();
        copy.remove("id");
        copy.remove("sender");
        Object[] keysAndValues = new Object[copy.size() * 2];
        int i = 0;
        // Null values are skipped; for example {id:7, sender:"s", level:3} is published under key
        // with sender "s" as ["level", 3].
        for (Map.Entry<String, Object> entry : copy.entrySet()) {
            if (entry.getValue() != null) {
                keysAndValues[i] = entry.getKey();
                i = i + 1;
                keysAndValues[i] = entry.getValue();
                i = i + 1;
            }
        }
        com.obrinex.rxbase.Rx.publish(key, sender, keysAndValues);
    }

    /**
     * Changes the passed JSON in place. For example, with test_analytics_domain "t" on a debug
     * build, both the main and the reserve domain become "t"; otherwise the JSON is returned
     * unchanged.
     */
    private static JSONObject checkDebug(JSONObject json, Activity context) {
        if (json.has(TEST_ANALYTICS_DOMAIN) && isDebugBuild(context)) {
            String testurl = json.optString(TEST_ANALYTICS_DOMAIN);
            try {
                json.put(MAIN_ANALYTICS_DOMAIN, testurl);
                json.put(RESERVE_ANALYTICS_DOMAIN, testurl);
                Logger.d(BEMETRIC_ADAPTER, "change analytic url: " + json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Builds {"acs":{"options":[{"meta":{"config_group_id":0},"provider":"smartads_behaviour"}]}}.
     * If put fails, whatever was built so far is returned.
     */
    private static JSONObject getStubAppConfig() {
        JSONObject stubAppConfig = new JSONObject();
        JSONObject acs = new JSONObject();
        JSONObject provider = new JSONObject();
        JSONObject meta = new JSONObject();
        JSONArray options = new JSONArray();
        try {
            meta.put("config_group_id", 0);
            provider.put("meta", meta);
            provider.put("provider", "smartads_behaviour");
            options.put(provider);
            acs.put("options", options);
            stubAppConfig.put("acs", acs);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(BEMETRIC_ADAPTER, "app_config_json create error " + e.getMessage());
        }
        return stubAppConfig;
    }

    /**
     * Falls back to false when the app's BuildConfig class or its DEBUG field cannot be read, so a
     * missing BuildConfig keeps the production domains.
     */
    private static boolean isDebugBuild(Context context) {
        boolean isdebug = false;
        try {
            Class<?> buildConfigClass = Class.forName(context.getPackageName() + ".BuildConfig");
            Field debug = buildConfigClass.getField("DEBUG");
            // DEBUG is static, so get takes no instance, and the Boolean is unboxed into isdebug.
            isdebug = (Boolean) debug.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return isdebug;
    }
}
