/*
 * Bootstraps a set of listener subclasses for an Android activity and connects them to one shared
 * event stream. The static block runs once when the class is first loaded, handing the shared
 * subject to Event and initializing the companion modules. create then reads the app's debug flag,
 * attaches a console logger to the stream in debug builds, parses the keys JSON, instantiates each
 * given subclass, injects the activity and parsed JSON into it, and registers it for lifecycle
 * callbacks. It publishes the keys JSON, then reads an asset config file off the main thread and
 * publishes that as well.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ad.wrapper.analytic.Analytic;
import com.mirorix.events.Event;
import com.obrinex.utils.AssetsUtils;
import com.obrinex.utils.Logger;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public abstract class Wrapper extends ActivityLifecycleListener {
    /**
     * Serialized so that publishes from the io and main threads reach subscribers one at a time;
     * as a PublishSubject it gives a subscriber only the events emitted after it subscribes.
     */
    public static SerializedSubject<Map<String, Object>, Map<String, Object>> events = new SerializedSubject<>(PublishSubject.create());
    protected Activity activity;
    protected JSONObject keysJson;
    private static final String TAG = "SSDLOG-Wrapper";
    private static final String BUILD_TECH_VERSION = "build_tech_version";

    static {
        Event.init(events);
        GDPR.init();
        AdManager.init();
        Analytic.init();
        Banner.init();
        Share.init();
    }

    @SafeVarargs
    public static void create(Activity activity, String keysJsonString, Class<? extends Wrapper>... wrapperClazz) {
        // Falls back to true when the BuildConfig lookup fails.
        boolean debug = getBuildConfigDebugValue(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(RxApplicationLifecycleCallbacks.getInstance());

        // debug
        if (debug && !rxLog) {
            rxLog = true;
            // Each event becomes "[thread] sender: id, key: value, ..." with the "value" key
            // printed without its name. The four keyword groups are tried in order and first()
            // picks the first keyword the id contains, logging at that group's level. For example,
            // "banner_loaded" matches "loaded" and is logged as info. When nothing matches,
            // first() errors, onErrorReturn passes the message on, and it is logged at debug.
            events
                    .filter(e -> !e.get("id").equals("interstitial_after_time") && !e.get("id").equals("banner_width") && !e.get("id").equals("banner_height"))
                    .concatMap(e ->
                            Observable.just("[" + Thread.currentThread().getName() + "] " + e.get("sender") + ": ")
                                    .concatWith(Observable.just((String) e.get("id")))
                                    .concatWith(
                                            Observable.from(e.entrySet())
                                                    .filter(kvp -> !kvp.getKey().equals("id"))
                                                    .filter(kvp -> !kvp.getKey().equals("sender"))
                                                    .map(kvp -> ", " + (kvp.getKey().equals("value") ? "" : (kvp.getKey() + ": ")) + kvp.getValue())
                                    )
                                    .collect(StringBuilder::new, StringBuilder::append)
                                    .map(StringBuilder::toString)
                                    .concatMap(msg ->
                                            Observable.concat(
                                                    Observable.just("fail", "error", "no_fill", "log").filter(p -> ((String) e.get("id")).contains(p)).doOnNext(i -> Logger.e("Rx", msg)),
                                                    Observable.just("loaded", "available", "ready", "shown", "session_start", "app_foreground", "app_background", "anal").filter(p -> ((String) e.get("id")).contains(p)).doOnNext(i -> Logger.i("Rx", msg)),
                                                    Observable.just("ad_enabled", "requested", "show", "init").filter(p -> ((String) e.get("id")).contains(p)).doOnNext(i -> Logger.w("Rx", msg)),
                                                    Observable.just("width", "height", "app_json", "activity_on").filter(p -> ((String) e.get("id")).contains(p)).doOnNext(i -> Logger.v("Rx", msg))
                                            )
                                                    .first()
                                                    .ignoreElements()
                                                    .onErrorReturn(th -> msg)
                                    )
                    )
                    .subscribe(msg -> Logger.d("Rx", msg),
                            e -> {
                                throw new OnErrorNotImplementedException("Rx log", e);
                            });
        }
        Logger.setLogLevel(debug ? Log.VERBOSE : 8);

        // Stays null if parsing fails, and each instance then receives a null keysJson.
        JSONObject keysJson = null;
        try {
            keysJson = new JSONObject(keysJsonString);
            Logger.d(TAG, "keysJson: " + keysJson.toString(2));
            // A non-integer value makes getInt throw, which is caught below after keysJson has
            // already been assigned.
            if (keysJson.has(BUILD_TECH_VERSION))
                Logger.i(TAG, BUILD_TECH_VERSION + ": " + Integer.toString(keysJson.getInt(BUILD_TECH_VERSION)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each class is built through its no-arg constructor and registered in the order the
        // arguments are given.
        for (Class<? extends Wrapper> clazz : wrapperClazz) {
            Wrapper instance = null;
            try {
                instance = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            assert instance != null;
            instance.activity = activity;
            instance.keysJson = keysJson;
            ActivityLifecycle.addActivityLifecycleListener(activity, instance);
            Logger.d(TAG, "Instantiated: " + clazz.getName());
        }
        assert keysJson != null;
        // Published only after every instance is created and registered, so subscriptions made
        // during construction receive it.
        Rx.publish("app_json", TAG, keysJson);

        // read ad_sdk_config.txt
        Observable.fromCallable(() -> AssetsUtils.getAllFileData(activity, "ad_sdk_config.txt"))
                .concatMap(s -> Observable.fromCallable(() -> new JSONObject(s)))
                .onErrorResumeNext(Observable.empty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adSdkConfigJson -> Rx.publish("ad_sdk_config_json", TAG, adSdkConfigJson),
                        e -> {
                            throw new OnErrorNotImplementedException(e);
                        });
    }

    /**
     * Stays set for the lifetime of the loaded class.
     */
    private static boolean rxLog;


    /**
     * Reads DEBUG from the BuildConfig class in the context's package name by reflection, and
     * returns true when the class or field cannot be found or read.
     */
    private static Boolean getBuildConfigDebugValue(Context context) {
        boolean result = true;
        try {
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field fieldDebug = clazz.getField("DEBUG");
            result = (Boolean) (fieldDebug.get(null));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Forwards configuration changes to the shared stream, with TAG as the sender.
        Rx.publish("on_configuration_changed", TAG, configuration);
    }
}
