/*
 * Forwards the app's analytics events, published on named Rx topics, to the one Amplitude client
 * instance that every pipeline shares. All the work is done in the static initializer when the
 * class loads. It keeps the client offline until the policy handler reports acceptance,
 * initializes it from app_json once an activity exists, and subscribes one pipeline per event
 * topic. Ordinary events go through makeMap, which builds an event name and a property map,
 * optionally with session counters. Revenue events go through parseRevenue, which turns them into
 * a Revenue object.
 */
package com.obrinex.amplitude;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Revenue;
import com.obrinex.analytics.Analytic;
import com.obrinex.analytics.PolicyHandler;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.Rx;
import com.obrinex.rxbase.exceptions.EcoParametersParsingException;
import com.obrinex.utils.DictionaryUtils;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Disposables returned by the subscribe calls below are never kept or disposed here; the
 * annotation silences the lint check about ignored results.
 */
@SuppressLint("CheckResult")
public class AmplitudeAdapter extends Analytic {
    private static String TAG = "eco-aplitude-adapter";
    /**
     * Declared before the static block, so by textual initialization order it is already set when
     * the block reads it.
     */
    private static PolicyHandler policyHandler = getPolicyHandler();

    static {

        // disable sending events while ToC is not accepted
        AmplitudeClient amplitudeClient = Amplitude.getInstance();
        // Set before any pipeline is subscribed, so no event is uploaded until the policy stream
        // switches it back.
        amplitudeClient.setOffline(true);

        // Offline stays true until the policy stream emits true; a false keeps sending off.
        policyHandler.getPolicyStatus()
                .filter((Boolean accept) -> accept)
                .doOnNext((Boolean accept) -> amplitudeClient.setOffline(false))
                .subscribe((Boolean accept) -> Logger.v(TAG, "set offline mode false. policy accepted"));


        // The client initializes once both a created activity and the first app_json have come,
        // in whichever order; each activity created later initializes it again.
        Observable.combineLatest(ActivityCallback.onCreated
                .doOnNext((Activity activity) -> Logger.d(TAG, "onCreated")),
                Rx.subscribe("app_json", JSONObject.class).take(1), (Activity a, JSONObject j) -> Pair.create((Context) a, j))
                .doOnNext((Pair<Context, JSONObject> activity_appjson) -> Logger.d(TAG, "appjson"))
                .doOnNext((Pair<Context, JSONObject> activity_appjson) -> amplitudeClient
                        .initialize(activity_appjson.first, activity_appjson.second.optString("AmplitudeID"))
                        .enableForegroundTracking(((Activity) activity_appjson.first).getApplication())
                        .setLogLevel(isDebugBuild(activity_appjson.first) ? Log.VERBOSE : Log.ASSERT))
                .doOnNext((p) -> amplitudeClient.setServerUrl("https://api2.amplitude.com/"))
                .subscribe((Pair<Context, JSONObject> activity_appjson) -> {
                }, (Throwable e) -> {
                    // Errors in the init chain, such as a failing initialize, are rethrown wrapped
                    // instead of being swallowed, so they reach RxJava's global error handling.
                    throw new OnErrorNotImplementedException(e);
                });

        // The three event pipelines below end each event's own steps in onErrorResumeNext(empty),
        // so a bad event is logged and dropped and the later ones still go out. The user-property
        // and revenue pipelines end in onErrorResumeNext(empty) as a whole: after its first error
        // such a pipeline completes and stops forwarding events.
        Rx.subscribe("analytic_system_event").mergeWith(Rx.subscribe("analytic_log_event"))
                .flatMap(event -> Observable.just(event).map(AmplitudeAdapter::makeMap)
                .doOnNext((Pair<String, Map<String, Object>> p) -> amplitudeClient.logEvent(p.first, DictionaryUtils.toJSONObject(p.second)))
                .doOnError((Throwable e) -> Logger.e(TAG, e))
                .onErrorResumeNext(Observable.empty()))
                .subscribe();


        // Timed events take the same path as system and log events, session fields included, so
        // they also need sessions_json.
        Rx.subscribe("analytic_log_timed_event").flatMap(event -> Observable.just(event).map(AmplitudeAdapter::makeMap)
                .doOnNext((Pair<String, Map<String, Object>> p) -> amplitudeClient.logEvent(p.first, DictionaryUtils.toJSONObject(p.second)))
                .doOnError((Throwable e) -> Logger.e(TAG, e))
                .onErrorResumeNext(Observable.empty()))
                .subscribe();


        // These events go through makeMap without session fields, so they need no sessions_json
        // entry.
        Rx.subscribe("analytic_ad_event").mergeWith(Rx.subscribe("analytic_custom_event").filter(e -> e.get("analytic").equals("SessionManager")))
                .flatMap(event -> Observable.just(event).map(e -> makeMap(e, false))
                .doOnNext((Pair<String, Map<String, Object>> p) -> amplitudeClient.logEvent(p.first, DictionaryUtils.toJSONObject(p.second)))
                .doOnError((Throwable e) -> Logger.e(TAG, e))
                .onErrorResumeNext(Observable.empty()))
                .subscribe();


        // The event's "map" entry becomes the user-property JSON; a value that is not a map throws
        // here.
        Rx.subscribe("analytic_user_properties").map(e -> DictionaryUtils.toJSONObject((Map<String, Object>) e.get("map")))
                .doOnError((Throwable e) -> Logger.e(TAG, e))
                .onErrorResumeNext(Observable.empty())
                .subscribe((JSONObject json) -> amplitudeClient.setUserProperties(json));


        // Each revenue event yields exactly one Revenue, which is logged once its build steps have
        // run.
        Rx.subscribe("analytic_revenue_log_event").flatMap(AmplitudeAdapter::parseRevenue)
                .doOnNext((Revenue revenue) -> amplitudeClient.logRevenueV2(revenue))
                .doOnError((Throwable e) -> Logger.e(TAG, e))
                .onErrorResumeNext(Observable.empty())
                .subscribe();
    }

    /**
     * Each optional key is applied in its own step on one shared Revenue. A bad receipt or map is
     * logged and left out, and the revenue is still sent. A value of the wrong boxed type, such as
     * a Double price cast to float, throws ClassCastException and ends the revenue pipeline.
     */
    private static Observable<Revenue> parseRevenue(Map<String, Object> params) {
        // A fresh Revenue is created on each call, so fields never carry over between events.
        return Observable.just(new Revenue())
                .doOnNext((Revenue revenue) -> {
                    if (params.containsKey("product_id")) {
                        revenue.setProductId((String) params.get("product_id"));
                    }
                })
                .doOnNext((Revenue revenue) -> {
                    if (params.containsKey("price")) {
                        revenue.setPrice((float) params.get("price"));
                    }
                })
                .doOnNext((Revenue revenue) -> {
                    if (params.containsKey("quantity")) {
                        revenue.setQuantity((int) params.get("quantity"));
                    }
                })
                .doOnNext((Revenue revenue) -> {
                    if (params.containsKey("price")) {
                        revenue.setPrice((float) params.get("price"));
                    }
                })
                .doOnNext((Revenue revenue) -> {
                    if (params.containsKey("receipt")) {
                        String jsonString = (String) params.get("receipt");
                        try {
                            JSONObject j = new JSONObject(jsonString);
                            // The receipt string must be JSON holding both purchase_data and
                            // data_signature. If either is missing, getString throws and the
                            // receipt stays unset.
                            revenue.setReceipt(j.getString("purchase_data"), j.getString("data_signature"));
                        } catch (JSONException e) {
                            Logger.e(TAG, new EcoParametersParsingException("receipt", "analytic_revenue_log_event", e));
                        }
                    }
                })
                .doOnNext((Revenue revenue) -> {
                    if (params.containsKey("map")) {
                        try {
                            // The cast to Map is checked at run time, so a non-map value throws
                            // the ClassCastException caught below.
                            revenue.setEventProperties(DictionaryUtils.toJSONObject((Map<String, Object>) params.get("map")));
                        } catch (JSONException e) {
                            Logger.e(TAG, (new EcoParametersParsingException("map", "analytic_revenue_log_event", e)));
                        } catch (ClassCastException e) {
                            Logger.e(TAG, (new EcoParametersParsingException("map", "analytic_revenue_log_event", e)));
                        }
                    }
                });
    }

    /**
     * Used by the system, log and timed pipelines; it always adds session fields.
     */
    static Pair<String, Map<String, Object>> makeMap(Map<String, Object> e) {
        return makeMap(e, true);
    }

    /**
     * Returns the event_name value paired with a new map, so the incoming event map is never
     * modified.
     */
    private static Pair<String, Map<String, Object>> makeMap(Map<String, Object> e, boolean addSessions) {
        String event_name = (String) e.get("event_name");
        Map<String, Object> map = new HashMap<>();

        if (addSessions) {
            // sessions_json must be present whenever addSessions is true. Without it this line
            // throws NullPointerException, and the calling pipeline drops that event. A missing
            // SessionManager entry just leaves the session fields out.
            JSONObject analyticJson = ((JSONObject) e.get("sessions_json")).optJSONObject("SessionManager");
            if (analyticJson != null) {
                // Counters are stored as strings, with 0 for a missing key: session_number 3
                // becomes "3", and no session_number becomes "0".
                map.put("session_number", String.valueOf(analyticJson.optInt("session_number", 0)));
                map.put("session_day_number", String.valueOf(analyticJson.optInt("session_day_number", 0)));
            }
        }

        // Custom data is added after the session fields, so a key of the same name, such as
        // session_number, replaces them.
        Map<String, Object> customData = (Map<String, Object>) e.get("map");
        if (customData != null) {
            map.putAll(customData);
        }
        return Pair.create(event_name, map);
    }

    /**
     * Reads DEBUG from the app's generated BuildConfig by reflection. For a package named a.b, it
     * looks up the class a.b.BuildConfig.
     */
    private static boolean isDebugBuild(Context context) {
        String namespace = context.getPackageName();
        // Stays true if the class or field lookup fails, so the client then logs at VERBOSE.
        boolean debug = true;
        try {
            Class klass = Class.forName(namespace + ".BuildConfig");
            Field booleanField = klass.getField("DEBUG");
            debug = (Boolean) booleanField.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return debug;
    }
}
