/*
 * Bridges the app's Rx event bus to the analytics topics. The constructor starts SessionManager
 * and opens one long-lived subscription per source topic, and each handler reshapes the incoming
 * map into a key/value list for publish. publish picks the outgoing topic from the event name:
 * names ending in _tech go to analytic_tech_event, and the rest go to the topic the handler asked
 * for. Log and system events also carry SessionManager's sessions JSON and merge in the static
 * customData, and the LoggerApi methods feed the same path as inner log events.
 */
package com.obrinex.analytics;

import android.annotation.SuppressLint;
import android.util.Pair;

import com.obrinex.rxbase.Rx;
import com.obrinex.utils.DictionaryUtils;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CheckResult")
class LoggerClient implements LoggerApi {
    private static final String TAG = "eco-analytic-base-lc";
    private static final String SYS_POSTFIX = "_sys";
    private static final String TECH_POSTFIX = "_tech";
    /**
     * Shared by every instance. When non-null, its entries are copied over the map of each log or
     * system event that has a map (see insertCustomData).
     */
    private static Map<String, Object> customData = null;

    public static Map<String, Object> getCustomData() {
        return customData;
    }

    public static void setCustomData(Map<String, Object> customData) {
        LoggerClient.customData = customData;
    }

    /**
     * SessionManager.init comes before the subscriptions, which call
     * SessionManager.getSessionsJson as events arrive.
     */
    LoggerClient() {
        SessionManager.init(Analytic.getActivity());

        subscribeInnerLogEvent();
        sdkInfo();
        adEvents();
        handleAppEvents();
        handleErrorEvents();
        gdpr();
    }

    /**
     * Keeps the event's id beside the errorMap output; handleErrorEvents later turns that id into
     * the event name.
     */
    private static Map<String, Object> errorHandling(Map<String, Object> event) {
        Map<String, Object> result = new HashMap<>();
        Map<String, String> map = errorMap(event);

        result.put("id", event.get("id"));
        result.put("map", map);
        return result;
    }

    /**
     * A throwable key present with a null value gives an empty message and stacktrace, and the
     * stack trace is flattened into one bracketed string.
     */
    private static Map<String, String> errorMap(Map<String, Object> event) {
        Map<String, String> map = new HashMap<>();
        Throwable throwable = (Throwable) event.get("throwable");
        map.put("module", (String) event.get("module"));
        map.put("message", throwable != null ? throwable.getMessage() : "");
        map.put("stacktrace", throwable != null ? Arrays.toString(throwable.getStackTrace()) : "");
        return map;
    }

    private static Map<String, Object> errorHandlingParams(Map<String, Object> event) {
        Map<String, Object> result = new HashMap<>();
        Map<String, String> map = errorMap(event);
        try {
            // params must be a Map and is stored as its JSON text, e.g. a map with level -> 3
            // becomes {"level":3}.
            map.put("params", DictionaryUtils.toJSONObject((Map) event.get("params")).toString());
        } catch (JSONException err) {
            // On failure the map is still returned, just without params. The conversion error goes
            // back onto eco_error with module and throwable but no params, so the first pipeline
            // in handleErrorEvents reports it.
            Rx.publish("eco_error", TAG, "module", "analytic-base", "throwable", err);
        }
        result.put("id", event.get("id"));
        result.put("map", map);
        return result;
    }

    private void subscribeInnerLogEvent() {
        Rx.subscribe("analytic_inner_log_event")
                .doOnNext(event -> {
                    // Events without event_name are dropped. A map entry that is not a Map is
                    // ignored, and the event is logged without parameters.
                    if (event.containsKey("event_name")) {
                        if (event.containsKey("map") && event.get("map") instanceof Map) {
                            publishLogEvent("analytic_log_event",
                                    (String) event.get("event_name"),
                                    (Map<String, Object>) event.get("map"));
                        } else {
                            publishLogEvent("analytic_log_event",
                                    (String) event.get("event_name"));
                        }
                    }
                }).subscribe();
    }

    /**
     * withLatestFrom drops session_start items until app_json has emitted, so only sessions
     * starting after the first app_json are reported. take(1) fixes the version map to that first
     * app_json.
     */
    private void sdkInfo() {
        Rx.subscribePublisher("session_start")
                .withLatestFrom(Rx.subscribe("app_json", JSONObject.class)
                                .take(1).map(jo -> {
                                    // Every entry under "versions" is copied as a string, e.g.
                                    // {"core":"1.2"} becomes a map with core -> "1.2".
                                    // A missing or empty "versions" gives an empty map.
                                    JSONObject versions = jo.optJSONObject("versions");
                                    Map<String, String> versionMap = new HashMap<>();
                                    // JSONObject.names() is null for an empty object, so a missing
                                    // or empty versions object both give zero iterations.
                                    int l = versions == null || versions.names() == null ? 0 : versions.names().length();
                                    for (int i = 0; i < l; i++) {
                                        versionMap.put(versions.names().optString(i),
                                                versions.optString(versions.names().optString(i)));
                                    }
                                    return versionMap;
                                }),
                        Pair::create)
                .subscribe(pair -> publish("analytic_custom_event",
                        "event_name", "sdk_info",
                        "analytic", pair.first, "map", pair.second),
                        e -> {
                            throw new OnErrorNotImplementedException(e);
                        });
    }

    /**
     * Each ad topic maps to a verb, e.g. item_shown with ad_kind rewarded becomes reward_show plus
     * the postfix chosen by postfix().
     */
    private void adEvents() {
        handleAdEvents("item_closed", "close");
        handleAdEvents("item_clicked", "click");
        handleAdEvents("item_shown", "show");
        handleAdEvents("item_rewarded", "rewarded");
        handleOtherAdEvents("skip_flow", "internet_status_on", "internet_status_off");
    }

    /**
     * The two pipelines split eco_error on the params key, so each event with module and throwable
     * is reported once. Because the name ends in _tech, publish sends these to analytic_tech_event
     * rather than analytic_error_event; e.g. id load_fail becomes load_fail_tech.
     */
    private void handleErrorEvents() {
        Rx.subscribe("eco_error")
                .filter(event -> event.containsKey("module"))
                .filter(event -> event.containsKey("throwable"))
                .filter(event -> !event.containsKey("params"))
                .map(event -> errorHandling(event))
                .doOnNext(event -> publish(
                        "analytic_error_event",
                        "event_name", event.get("id") + TECH_POSTFIX,
                        "map", event.get("map"))
                ).subscribe();

        Rx.subscribe("eco_error")
                .filter(event -> event.containsKey("module"))
                .filter(event -> event.containsKey("throwable"))
                .filter(event -> event.containsKey("params"))
                .map(event -> errorHandlingParams(event))
                .doOnNext(event -> publish(
                        "analytic_error_event",
                        "event_name", event.get("id") + TECH_POSTFIX,
                        "map", event.get("map"))
                ).subscribe();
    }

    private void gdpr() {
        // Accepted and revoked events share one path: value goes into policy_type and the name is
        // id plus _sys, so a missing id gives null_sys.
        Observable.merge(Rx.<Map<String, Object>>subscribe("policy_accepted"),
                Rx.<Map<String, Object>>subscribe("policy_revoked"))
                .subscribe(event -> {
                    String type = (String) event.get("value");
                    String idEvent = (String) event.get("id");
                    Map<String, String> map = new HashMap<>();
                    map.put("policy_type", type);
                    publish("analytic_ad_event",
                            "event_name", idEvent + "_sys",
                            "map", map);
                }, e -> {
                    throw new OnErrorNotImplementedException(e);
                });
    }

    /**
     * values alternate key and value with event_name first, so values[1] is the name. An empty
     * name is only logged and nothing is published; a _tech name overrides analytic_event.
     */
    private void publish(String analytic_event, Object... values) {
        String eventName = "";
        if (values.length > 1) {
            eventName = values[1].toString();
        }
        if (eventName.isEmpty()) {
            Logger.e(TAG, "Event name is empty: " + analytic_event + " with data:\n" +
                    (values == null ? "" : Arrays.asList(values).toString()));
        } else if (eventName.endsWith(TECH_POSTFIX)) {
            Rx.publish("analytic_tech_event", "Analytic", values);
        } else {
            Rx.publish(analytic_event, "Analytic", values);
        }
    }

    private void publishLogEvent(String analytic_log_event_type, String customEventName, Map<String, Object> map) {
        // Names ending in _sys are left to publishSystem, so a log event with such a name is
        // dropped without any message.
        if (!customEventName.endsWith(SYS_POSTFIX)) {
            publish(analytic_log_event_type,
                    "event_name", customEventName,
                    "map", insertCustomData(map),
                    "sessions_json", SessionManager.getSessionsJson());
        }
    }

    private void publishLogEvent(String analytic_log_event_type, String customEventName) {
        if (!customEventName.endsWith(SYS_POSTFIX)) {
            publish(analytic_log_event_type,
                    "event_name", customEventName,
                    "sessions_json", SessionManager.getSessionsJson());
        }
    }

    /**
     * Appending _sys means the name is never empty and never ends in _tech, so publish always
     * sends it to analytic_system_event.
     */
    private void publishSystem(String sysEventName, Map<String, Object> map) {
        publish("analytic_system_event",
                "event_name", sysEventName + SYS_POSTFIX,
                "map", insertCustomData(map),
                "sessions_json", SessionManager.getSessionsJson());
    }

    private void publishSystem(String sysEventName) {
        publish("analytic_system_event",
                "event_name", sysEventName + SYS_POSTFIX,
                "sessions_json", SessionManager.getSessionsJson());
    }

    private void publishAdWithMap(String event_name, Object... values) {
        // values are key/value pairs; a HashMap value is merged in, anything else is stored as a string
        Observable.just(new LinkedHashMap()).flatMap(hm -> Observable.fromArray(values)
                .buffer(2)
                .doOnNext(keyValue -> {
                    // Merging happens only when the value's class is exactly HashMap; a
                    // LinkedHashMap or other Map is stored as its toString text. values needs an
                    // even count, since each buffer reads index 1.
                    if (keyValue.get(1).getClass().toString().equals((new HashMap()).getClass().toString())) {
                        hm.putAll((Map) keyValue.get(1));
                    } else {
                        hm.put(String.valueOf(keyValue.get(0)), String.valueOf(keyValue.get(1)));
                    }
                })
                .takeLast(1)
                .map(x -> hm)
        ).subscribe(hm -> {
                    // takeLast(1) lets the filled map arrive here once, after every pair has been
                    // applied. With no values nothing is emitted, so nothing is published.
                    publish("analytic_ad_event",
                            "event_name", event_name,
                            "map", hm);
                },
                (e) -> {
                    throw new OnErrorNotImplementedException(e);
                });
    }

    /**
     * Ad events without analytic_data are ignored. The analytic_data value is passed as the only
     * pair, so a HashMap is merged flat into the published map.
     */
    private void handleAdEvents(String ad_event_id, String event_name) {
        Rx.subscribe(ad_event_id)
                .filter(map -> map.containsKey("analytic_data"))
                .map(adNet -> withAdEventName(event_name, adNet))
                .subscribe(event -> publishAdWithMap(event.first,
                        "map", event.second.get("analytic_data")),
                        e -> {
                            throw new OnErrorNotImplementedException(e);
                        });
    }

    private void handleOtherAdEvents(String... eventIds) {
        for (String eventId : eventIds) {
            // postfix reads the event's own id, not eventId. An event with id internet_status_on
            // is published as internet_status_on_tech on analytic_tech_event, while skip_flow gets
            // _sys unless ad_kind is standard or native.
            Rx.subscribe(eventId)
                    .subscribe(event -> {
                        String postfix = postfix(event);
                        if (event.containsKey("map") && event.get("map") instanceof Map) {
                            publish("analytic_ad_event",
                                    "event_name", eventId + postfix,
                                    "map", event.get("map"));
                        } else {
                            publish("analytic_ad_event",
                                    "event_name", eventId + postfix);
                        }
                    }, e -> {
                        throw new OnErrorNotImplementedException(e);
                    });
        }
    }

    private void handleAppEvents() {
        // Each app event becomes a system event; a missing event_name gives the name null_sys.
        Rx.subscribe("analytic_app_event")
                .subscribe(event -> {
                    if (event.containsKey("map") && event.get("map") instanceof Map) {
                        publishSystem((String) event.get("event_name"),
                                (Map<String, Object>) event.get("map"));
                    } else {
                        publishSystem((String) event.get("event_name"));
                    }
                }, e -> {
                    throw new OnErrorNotImplementedException(e);
                });
    }

    private Pair<String, Map<String, Object>> withAdEventName(String event_name, Map<String, Object> adNet) {
        // rewarded maps to reward_, launch_screen to launch_screen_, and any other or missing kind
        // to ads_. For example, ad_kind standard with click gives ads_click_tech.
        String name = ("rewarded".equals(adNet.get("ad_kind")) ? "reward_" : "launch_screen".equals(adNet.get("ad_kind")) ? "launch_screen_" : "ads_") +
                event_name;
        String postfix = postfix(adNet);
        return Pair.create(name + postfix, adNet);
    }

    /**
     * With customData set, returns a copy of the caller's map with customData entries winning over
     * caller keys; the caller's map is left as it is.
     */
    private Map<String, Object> insertCustomData(Map<String, Object> map) {
        if (customData != null) {
            map = new HashMap<>(map);
            for (Map.Entry<String, Object> entry : customData.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        // Without customData, the caller's own map object is returned.
        return map;
    }

    @Override
    public void logEvent(String eventName) {
        if (eventName != null) {
            publishLogEvent("analytic_log_event", eventName);
        }
    }

    @Override
    public void logEvent(String eventName, Map<String, Object> parameters) {
        // A null name is ignored, and null parameters fall back to the name-only event rather than
        // an empty map.
        if (eventName != null) {
            if (parameters == null) {
                logEvent(eventName);
            } else {
                publishLogEvent("analytic_log_event", eventName, parameters);
            }
        }
    }

    @Override
    public void logRevenue(String productID, float price, int quantity) {
        // Revenue goes straight to the bus, without sessions JSON, customData or name-based
        // routing.
        Rx.publish("analytic_revenue_log_event", "Analytic",
                "product_id", productID,
                "price", price,
                "quantity", quantity);
    }

    @Override
    public void logRevenueWithData(String productID, float price, int quantity, String type, String receipt, Map<String, Object> parameters) {
        Rx.publish("analytic_revenue_log_event", "Analytic",
                "product_id", productID,
                "price", price,
                "quantity", quantity,
                "type", type,
                "receipt", receipt,
                "map", parameters);
    }

    /**
     * ad_kind standard or native always gives _tech. Otherwise the id decides: _tech for the two
     * internet status ids and _sys for any other. The map must carry an id unless ad_kind is
     * standard or native.
     */
    private static String postfix(Map<String, Object> eventMap) {
        boolean haveAdKind = eventMap.containsKey("ad_kind");
        if (haveAdKind) {
            boolean isStandard = eventMap.get("ad_kind").equals("standard");
            boolean isNative = eventMap.get("ad_kind").equals("native");
            if (isStandard || isNative) {
                return TECH_POSTFIX;
            }
        }
        return !eventMap.get("id").equals("internet_status_on") && !eventMap.get("id").equals("internet_status_off") ? SYS_POSTFIX : TECH_POSTFIX;
    }
}
