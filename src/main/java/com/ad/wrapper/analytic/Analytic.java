/*
 * Turns game callbacks, session starts and ad-network events from the Rx bus into analytics
 * messages that are published back on the bus under "Analytic". init must run once to start
 * SessionManager and register every listener and subscription. Game log events carry the current
 * sessions JSON and are dropped when their name ends in _sys or _tech. The only shared state is
 * customData, which the game listener sets and insertCustomData merges into map-carrying log
 * events. Ad events are folded into ordered string maps and routed to the tech channel with a
 * _tech suffix for banners, otherwise to the ad channel with _sys.
 */
package com.ad.wrapper.analytic;

import android.util.Pair;

import com.ad.wrapper.Rx;
import com.mirorix.analytics.EventGenerator;
import com.mirorix.analytics.EventsListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.exceptions.OnErrorNotImplementedException;

final public class Analytic {

    /**
     * Message channel names and payload keys, passed to publish as alternating key/value
     * arguments; changing a value changes what is published.
     */
    public static final String MAP = "map";
    public static final String EVENT_NAME = "event_name";
    public static final String ANALYTIC = "analytic";
    public static final String ANALYTIC_AD_EVENT = "analytic_ad_event";
    public static final String ANALYTIC_CUSTOM_EVENT = "analytic_custom_event";
    public static final String ANALYTIC_SYSTEM_EVENT = "analytic_system_event";
    public static final String ANALYTIC_TECH_EVENT = "analytic_tech_event";
    public static final String SESSIONS_JSON = "sessions_json";
    public static final String EVENT_PARAMS_INIT = "event_params_init";
    public static final String ANALYTIC_LOG_EVENT = "analytic_log_event";
    public static final String ANALYTIC_LOG_TIMED_EVENT = "analytic_log_timed_event";
    public static final String ANALYTIC_USER_PROPERTIES = "analytic_user_properties";
    public static final String AD_NET = "ad_net";
    /**
     * Suffixes that mark system and technical names; a game-supplied log event name ending in
     * either is not published.
     */
    private static final String POSTFIX_SYS = "_sys";
    private static final String POSTFIX_TECH = "_tech";

    /**
     * Replaced as a whole by onGenerateSetCustomData and stored by reference, so later changes the
     * game makes to that map show up in later events; null until first set.
     */
    public static Map<String, String> customData = null;

    /**
     * SessionManager.init runs before any subscription that calls SessionManager.getSessionsJson
     * is registered.
     */
    public static void init() {
        SessionManager.init();
        sdkInfo();
        gameEventsListener();
        adEvents();
    }

    private static void sdkInfo() {
        // Each session_start publisher is paired with the versions map from the first app_json;
        // withLatestFrom drops session starts that arrive before that map exists. For example,
        // {"versions":{"core":"x"}} yields {core=x}, published as sdk_info with the session
        // publisher under "analytic".
        Rx.subscribePublisher("session_start")
                .withLatestFrom(Rx.subscribe("app_json", JSONObject.class)
                        .take(1)
                        .map(jsonObject -> {
                            JSONObject versions = jsonObject.optJSONObject("versions");
                            Map<String, String> versionMap = new HashMap<>();
                            // versions.names() returns null for an empty object and optJSONObject
                            // returns null when "versions" is missing; either gives an empty map.
                            for (int i = 0, l = versions == null || versions.names() == null ? 0 : versions.names().length(); i < l; i++) {
                                versionMap.put(versions.names().optString(i), versions.optString(versions.names().optString(i)));
                            }
                            return versionMap;
                        }), (s, data) -> Pair.create(s, data))

                .subscribe(sessionVersions -> {
                    publish(ANALYTIC_CUSTOM_EVENT, EVENT_NAME, "sdk_info", ANALYTIC, sessionVersions.first, MAP, sessionVersions.second);
                }, e -> {
                    // Errors are rethrown wrapped, as RxJava does when no error handler is given.
                    throw new OnErrorNotImplementedException(e);
                });
    }

    private static void gameEventsListener() {
        // Each callback joins its arguments with dots into one log event name, e.g.
        // onGenerateStartSceneEvent(3, "menu") publishes "scene_start.menu.3".
        EventGenerator.addAnalyticsListener(new EventsListener() {
            @Override
            public void onGenerateButtonClickEvent(String buttonName) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "button_click" + "." + buttonName);
            }

            @Override
            public void onGenerateStartSceneEvent(int sceneId, String sceneName) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "scene_start" + "." + sceneName + "." + sceneId);
            }

            @Override
            public void onGenerateStartLevelEvent(String levelName, String levelMode) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "level_start" + "." + levelName + "." + levelMode);
            }

            @Override
            public void onGenerateWinLevelEvent(String levelName, String levelMode) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "level_win" + "." + levelName + "." + levelMode);
            }

            @Override
            public void onGenerateInAppShopButtonClickEvent() {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_shop_button_click");
            }

            @Override
            public void onGenerateInAppItemButtonClickEvent(String buttonName, String inappItemId) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_item_button_click" + "." + buttonName + "." + inappItemId);
            }

            @Override
            public void onGenerateInAppPurchaseCompletedEvent(String inappItemName) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_purchase_completed" + "." + inappItemName);
            }

            @Override
            public void onGenerateInAppPurchaseFailedEvent(String inappItemName) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_purchase_failed" + "." + inappItemName);
            }

            @Override
            public void onGenerateInAppPurchaseCanceledEvent(String inappItemName) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_purchase_cancelled" + "." + inappItemName);
            }

            @Override
            public void onGenerateLootAppendEvent(String lootName, int amountLoot) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "loot_append" + "." + lootName + "." + amountLoot);
            }

            @Override
            public void onGenerateLootConsumeEvent(String lootName, String actionName, int amountLoot) {
                // The amount comes before the action, so ("coins", "shop", 5) gives
                // "loot_consume.coins.5.shop".
                publishLogEvent(ANALYTIC_LOG_EVENT, "loot_consume" + "." + lootName + "." + amountLoot + "." + actionName);
            }

            @Override
            public void onGenerateLevelLoseEvent(String levelName, String levelMode) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "level_lose" + "." + levelName + "." + levelMode);
            }

            @Override
            public void onGenerateAppStartEvent(String version) {
                // Goes through publishSystem, so it is published as "app_start_sys" on the system
                // channel without the version argument and bypasses the suffix filter.
                publishSystem("app_start");
            }

            @Override
            public void onGenerateAppInstallEvent() {
            }

            @Override
            public void onGenerateGameOverEvent(String levelMode) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "game_over" + "." + levelMode);
            }

            @Override
            public void onGenerateInAppPurchaseRefundedEvent(String inappItemName) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_purchase_refunded" + "." + inappItemName);
            }

            @Override
            public void onGenerateInAppPurchaseRestoredEvent(boolean b) {
                // The boolean is joined as text, giving "inapp_purchase_restored.true" or
                // "inapp_purchase_restored.false".
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_purchase_restored" + "." + b);
            }

            @Override
            public void onGenerateLogEvent(String customEventName) {
                // Game-chosen names pass the suffix filter, so "foo_sys" publishes nothing.
                publishLogEvent(ANALYTIC_LOG_EVENT, customEventName);
            }

            @Override
            public void onGenerateLogEvent(String customEventName, Map<String, String> map) {
                publishLogEvent(ANALYTIC_LOG_EVENT, customEventName, map);
            }

            @Override
            public void onGenerateLogTimedEvent(String customEventName) {
                publishLogEvent(ANALYTIC_LOG_TIMED_EVENT, customEventName);
            }

            @Override
            public void onGenerateLogTimedEvent(String customEventName, Map<String, String> map) {
                publishLogEvent(ANALYTIC_LOG_TIMED_EVENT, customEventName, map);
            }

            @Override
            public void onGenerateEndTimedEvent(String customEventName) {
                // End-timed events use a literal channel name rather than a constant.
                publishLogEvent("analytic_end_timed_event", customEventName);
            }

            @Override
            public void onGenerateSetCustomData(Map<String, String> map) {
                // A null argument leaves the previous custom data in place.
                if (map == null) {
                    return;
                }
                customData = map;
            }
        });
    }

    /**
     * With custom data set, returns a copy of the map it receives with the global custom data
     * added; the caller's map is left as it is.
     */
    private static Map<String, String> insertCustomData(Map<String, String> map) {
        // With no custom data the same map instance, possibly null, is returned unchanged.
        if (customData != null) {
            map = new HashMap<>(map);
            for (Map.Entry<String, String> entry : customData.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    /**
     * Every message goes through Rx.publish with "Analytic" as the second argument and the varargs
     * as alternating keys and values.
     */
    private static void publish(String analyticEvent, Object... values) {
        Rx.publish(analyticEvent, "Analytic", values);
    }

    /**
     * The sessions JSON is read at publish time, so each event carries the sessions state current
     * when it fires.
     */
    private static void publishLogEvent(String analyticLogEventType, String customEventName, Map<String, String> map) {
        if (!(customEventName.endsWith(POSTFIX_SYS) || customEventName.endsWith(POSTFIX_TECH))) {
            // insertCustomData copies the caller's map when custom data is set, so custom data keys
            // overwrite the copy's entries with the same key and a null map throws
            // NullPointerException.
            publish(analyticLogEventType, EVENT_NAME, customEventName, MAP, insertCustomData(map), SESSIONS_JSON, SessionManager.getSessionsJson());
        }
    }

    private static void publishLogEvent(String analyticLogEventType, String customEventName) {
        if (!(customEventName.endsWith(POSTFIX_SYS) || customEventName.endsWith(POSTFIX_TECH))) {
            publish(analyticLogEventType, EVENT_NAME, customEventName, SESSIONS_JSON, SessionManager.getSessionsJson());
        }
    }

    private static void publishSystem(String sysEventName) {
        // The _sys suffix is added here after the name is chosen, so system events never reach the
        // filter used for log events.
        publish(ANALYTIC_SYSTEM_EVENT, EVENT_NAME, sysEventName + POSTFIX_SYS, SESSIONS_JSON, SessionManager.getSessionsJson());
    }

    /**
     * Folds alternating arguments into an insertion-ordered map of strings using String.valueOf,
     * so a null value becomes "null". For example, ("ad_net", "netA", "requests", 3) gives
     * {ad_net=netA, requests=3}. An empty argument list makes last() fail with
     * NoSuchElementException, which is rethrown.
     */
    private static void publishAd(String eventName, Object... values) {
        Observable.just(new LinkedHashMap<String, String>())
                .flatMap(hm -> Observable.from(values)
                        .buffer(2)
                        .doOnNext(keyValue -> {
                            // Values are read as key/value pairs, so an odd-length argument list
                            // ends with a one-element buffer and keyValue.get(1) throws
                            // IndexOutOfBoundsException, which reaches the error handler and is
                            // rethrown.
                            hm.put(String.valueOf(keyValue.get(0)), (String.valueOf(keyValue.get(1))));
                        }).last()
                        .map(x -> hm)
                ).subscribe(hm -> {
            analyticAdPublish(ANALYTIC_AD_EVENT, eventName, getPostfix(hm), hm);
        }, e -> {
            throw new OnErrorNotImplementedException(e);
        });
    }

    private static void analyticAdPublish(String analyticAdEvent, String event_name, String postfix, LinkedHashMap<String, String> hm) {
        // For example, "ads_show" with ad_type banner goes out as "ads_show_tech" on the tech
        // channel; any other ad_type goes out as "ads_show_sys" on the ad channel.
        if (postfix.equals(POSTFIX_TECH)) {
            publish(ANALYTIC_TECH_EVENT, EVENT_NAME, event_name + postfix, MAP, hm);
        } else {
            publish(analyticAdEvent, EVENT_NAME, event_name + postfix, MAP, hm);
        }
    }

    private static void publishAdWithMap(String eventName, Object... values) {
        Observable.just(new LinkedHashMap<String, String>())
                .flatMap(hm -> Observable.from(values)
                        .buffer(2)
                        .doOnNext(keyValue -> {
                            // The class names are compared as text, so only an exact
                            // java.util.HashMap value has its entries merged into the result,
                            // where later entries overwrite earlier keys such as ad_net; any other
                            // value, including a LinkedHashMap, is stored as its String.valueOf
                            // text. A null value throws NullPointerException, which is rethrown.
                            if (keyValue.get(1).getClass().toString().equals(new HashMap<>().getClass().toString()))
                                hm.putAll((Map<? extends String, ? extends String>) keyValue.get(1));
                            else {
                                hm.put(String.valueOf(keyValue.get(0)), (String.valueOf(keyValue.get(1))));
                            }
                        }).last()
                        .map(x -> hm)
                ).subscribe(hm -> {
            analyticAdPublish(ANALYTIC_AD_EVENT, eventName, getPostfix(hm), hm);
        }, e -> {
            throw new OnErrorNotImplementedException(e);
        });
    }

    private static String getPostfix(LinkedHashMap<String, String> hm) {
        // A missing ad_type, or any value other than "banner", selects _sys.
        return hm.containsKey("ad_type") && (hm.get("ad_type").equals("banner")) ? POSTFIX_TECH : POSTFIX_SYS;
    }

    private static void adEvents() {
        // Some ad ids are subscribed more than once below, so a single event such as
        // interstitial_shown publishes both ads_show and interstitial_show.
        handleAdEvents("banner_shown", "ads_show");
        handleAdEvents("banner_clicked", "ads_click");
        handleAdEvents("interstitial_shown", "ads_show");
        handleAdEvents("interstitial_clicked", "ads_click");
        handleAdEvents("interstitial_closed", "ads_close");
        handleAdEvents("rewarded_shown", "reward_show");
        handleAdEvents("rewarded_clicked", "reward_click");
        handleAdEvents("rewarded_closed", "reward_close");
        handleAdEvents("rewarded_rewarded", "reward_complete");
        handleAdEvents("promo_interstitial_shown", "ads_show");
        handleAdEvents("promo_interstitial_click", "ads_click");
        handleAdEvents("promo_interstitial_closed", "ads_close");
        handleAdEvents("promo_rewarded_shown", "reward_show");
        handleAdEvents("promo_rewarded_click", "reward_click");
        handleAdEvents("promo_rewarded_closed", "reward_close");
        handleAdEvents("promo_rewarded_complete", "reward_complete");

        handleAdEvents("interstitial_shown", "interstitial_show");
        handleAdEvents("rewarded_shown", "rewarded_video_show");
        handleAdEvents("rewarded_closed", "rewarded_video_close");
        // Published directly rather than through publishAd, so the message gets no suffix or map
        // and carries e.get("sender") and e.get("value") as they are.
        Rx.subscribe("rewarded_rewarded").subscribe(e -> {
            publish("rewarded_video_complete", AD_NET, e.get("sender"), "reward", e.get("value"));
        }, e -> {
            throw new OnErrorNotImplementedException(e);
        });
        handleAdEvents("rewarded_clicked", "rewarded_video_click");

        // Each pair counts load requests of one ad kind until its loaded event, then reports the
        // count under the given name.
        handleAdRequest("load_interstitial_network", "interstitial_loaded", "interstitial_is_available");
        handleAdRequest("load_rewarded_network", "rewarded_loaded", "rewarded_video_is_available");
        handleAdRequest("banner_load", "banner_loaded", "banner_show");
    }

    /**
     * takeUntil ends counting when adEventId fires, count emits the total, zipWith pairs it with
     * one publisher value from adEventId, and repeat resubscribes for the next cycle. For example,
     * three load_interstitial_network events followed by interstitial_loaded from netA would
     * publish interstitial_is_available with {ad_net=netA, requests=3}.
     */
    private static void handleAdRequest(String adEventName, String adEventId, String eventName) {
        // counts load requests until the loaded event, pairs the count with the network name, then starts over
        Rx.subscribe(adEventName)
                .takeUntil(Rx.subscribe(adEventId))
                .count()
                .zipWith(
                        Rx.subscribePublisher(adEventId), (s, net) -> Pair.create(s, net))
                .repeat()
                .subscribe(countNet -> {
                    // The count goes through publishAd, so it is converted to text and gets a _sys
                    // suffix; requests for banner_show have no ad_type key, so they get _sys too.
                    publishAd(eventName, AD_NET, countNet.second, "requests", countNet.first);
                }, e -> {
                    throw new OnErrorNotImplementedException(e);
                });
    }

    /**
     * Each publisher-and-map pair from the bus becomes ad_net plus the merged entries of the map.
     * The "map" key is kept only when the map is not a plain HashMap.
     */
    private static void handleAdEvents(String adEventId, String eventName) {
        Rx.subscribePublisherWithMap(adEventId)
                .subscribe(adNet -> {
                    publishAdWithMap(eventName, AD_NET, adNet.first, "map", adNet.second);
                }, e -> {
                    throw new OnErrorNotImplementedException(e);
                });
    }
}
