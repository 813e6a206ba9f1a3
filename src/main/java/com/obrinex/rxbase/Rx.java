/*
 * Provides an in-process event bus over Wrapper.events, where each event is a map holding an ID
 * entry, a SENDER entry and payload pairs. publish builds that map through makeEvent and pushes it
 * onto Wrapper.events. The subscribe methods filter the shared stream by ID, optionally extract
 * VALUE or SENDER, and pick the thread that observers run on. The string constants are the shared
 * event names and payload keys that publishers and subscribers must agree on.
 */
package com.obrinex.rxbase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Pair;

import com.obrinex.utils.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Rx {
    private static final String TAG = "Rx-base";

    /**
     * ID and SENDER are written first by makeEvent, so a payload pair using either key overwrites
     * them; a payload key "id" changes which subscribers see the event.
     */
    public static final String ID = "id";

    public static final String PARAMS = "params";
    public static final String VALUE = "value";
    public static final String EVENT_NAME = "event_name";
    public static final String UID_KEY = "uid_key";

    public static final String ECO_ERROR = "eco_error";
    public static final String THROWABLE = "throwable";
    public static final String MESSAGE = "message";
    public static final String STACKTRACE = "stacktrace";
    public static final String MODULE = "module";

    public static final String ANALYTIC_DATA = "analytic_data";

    public static final String ANALYTIC_LOG_TIMED_EVENT = "analytic_log_timed_event";

    public static final String ANALYTIC_LOG_EVENT = "analytic_log_event";
    public static final String ANALYTIC_INNER_LOG_EVENT = "analytic_inner_log_event";
    public static final String ANALYTIC_SYSTEM_EVENT = "analytic_system_event";

    public static final String ANALYTIC_CUSTOM_EVENT = "analytic_custom_event";

    public static final String ANALYTIC_AD_EVENT = "analytic_ad_event";
    public static final String ANALYTIC_REVENUE_LOG_EVENT = "analytic_revenue_log_event";

    public static final String ANALYTIC_ERROR_EVENT = "analytic_error_event";
    public static final String ANALYTIC_APP_EVENT = "analytic_app_event";

    public static final String APP_CONFIG_JSON = "app_config_json";
    public static final String DEFAULT_STORAGE_CONFIG_JSON = "default_storage_config_json";
    public static final String APP_JSON = "app_json";
    public static final String PURCHASE_DATA = "purchase_data";
    public static final String DATA_PREFERENCE = "data_preference";
    public static final String DATA_SIGNATURE = "data_signature";
    public static final String CARROUSEL_FIELD = "carrousel";
    public static final String LAUNCH_SCREEN_FIELD = "launch_screen";
    public static final String SHOW_POLICY_CONTENT_FIELD = "show_policy_content";
    public static final String SHOW_REGISTER_POLICY_CONTENT_FIELD = "show_register_policy_content";
    public static final String SHOW_POLICY_CONTENT_LOCAL_FIELD = "show_policy_content_local";
    public static final String SHOW_REGISTER_POLICY_CONTENT_LOCAL_FIELD = "show_register_policy_content_local";
    public static final String CONTENT_VIEW_FIELD = "content_view";
    public static final String FULLSCREEN_FIELD = "fullscreen";
    public static final String STANDARD_FIELD = "standard";
    public static final String NATIVE_FIELD = "native";
    public static final String OFFER_FIELD = "offer";
    public static final String INTERSTITIAL_FIELD = "interstitial";
    public static final String REWARDED_FIELD = "rewarded";

    public static final String SENDER = "sender";

    public static final String POLICY_ACCEPTED = "policy_accepted";
    public static final String POLICY_SHOWN = "policy_shown";
    public static final String POLICY_READY = "policy_ready";
    public static final String POLICY_NONE = "policy_none";
    public static final String POLICY_REVOKED = "policy_revoked";
    public static final String POLICY_CLOSED = "policy_closed";

    public static final String GDPR_SUPPORT = "gdpr_support";
    public static final String GDPR_AUTH = "auth_gdpr";
    public static final String GDPR_SUPPORT_CUSTOM_VALUE = "custom";
    public static final String GDPR_SUPPORT_DEFAULT_VALUE = "default";
    public static final String GDPR_SUPPORT_NONE_VALUE = "none";
    public static final String QUANTITY_FIELD = "quantity";

    public static final String BANNER_ID_FIELD = "banner_id";


    public static final String ARGUMENTS_FIELD = "arguments";
    public static final String CONTEXT_FIELD = "context";
    public static final String TYPE_FIELD = "type";
    public static final String INDEX = "index";
    public static final String ORDER_FIELD = "order";
    public static final String PRICE_FIELD = "price";
    public static final String PRODUCT_ID_FIELD = "product_id";
    public static final String RECEIPT_FIELD = "receipt";

    public static final String AD_KIND_FIELD = "ad_kind";

    public static final String ITEMS = "items";

    public static final String MAP = "map";

    public static final String SMART_AD_LOADED = "smart_ad_loaded";
    public static final String ITEM_REWARDED = "item_rewarded";
    public static final String ITEM_COMPLETED = "item_completed";
    public static final String ITEM_CLOSED = "item_closed";
    public static final String ITEM_CLICKED = "item_clicked";
    public static final String ITEM_FAILED_TO_SHOW = "item_failed_to_show";
    public static final String ITEM_FAILED = "item_failed";
    public static final String APP_START = "app_start";
    public static final String ITEM_LOADED = "item_loaded";
    public static final String SKIP_FLOW = "skip_flow";
    public static final String ADS_CLOSE = "ads_close";
    public static final String ADS_SHOW = "ads_show";
    public static final String ADS_CLICK = "ads_click";
    public static final String INTERNET_STATUS_OFF = "internet_status_off";
    public static final String INTERNET_STATUS_ON = "internet_status_on";
    /**
     * ComponentCallback publishes these two values under EVENT_NAME with ANALYTIC_APP_EVENT.
     */
    public static final String APP_VISIBLE = "app_visible";
    public static final String APP_HIDE = "app_hide";

    public static final String ITEM_SHOWN = "item_shown";

    private static Observable<Map<String, Object>> subscribeInternal(PublishSubject<Map<String, Object>> events, String eventName) {
        // Every event built by makeEvent carries an ID entry, so the equals call has a non-null
        // receiver for published events.
        return events.filter(e -> e.get(Rx.ID).equals(eventName))
                .subscribeOn(Schedulers.computation())
                .toFlowable(BackpressureStrategy.BUFFER)
                .toObservable();
    }

    private static <T> Observable<T> subscribeValue(PublishSubject<Map<String, Object>> events, String eventName, Class<T> clazz) {
        return subscribeInternal(events, eventName)
                .map(e -> e.get(Rx.VALUE))
                .cast(clazz);
    }


    /**
     * The variants differ only in the observeOn scheduler: main thread here, io and computation
     * below.
     */
    public static <T> Observable<T> subscribe(String eventName, Class<T> clazz) {
        return subscribeValue(Wrapper.events, eventName, clazz)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Map<String, Object>> subscribe(String eventName) {
        return subscribeInternal(Wrapper.events, eventName)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Map<String, Object>> subscribeOnIo(String eventName) {
        return subscribeInternal(Wrapper.events, eventName)
                .observeOn(Schedulers.io());
    }

    public static <T> Observable<T> subscribeOnIo(String eventName, Class<T> clazz) {
        return subscribeValue(Wrapper.events, eventName, clazz)
                .observeOn(Schedulers.io());
    }

    public static Observable<Map<String, Object>> subscribeOnComputation(String eventName) {
        return subscribeInternal(Wrapper.events, eventName)
                .observeOn(Schedulers.computation());
    }

    public static <T> Observable<T> subscribeOnComputation(String eventName, Class<T> clazz) {
        return subscribeValue(Wrapper.events, eventName, clazz)
                .observeOn(Schedulers.computation());
    }

    /**
     * Lifecycle events carry their Activity under VALUE, so this is subscribe with the class fixed
     * to Activity.
     */
    public static Observable<Activity> subscribeToLifecycle(String eventName) {
        return subscribeValue(Wrapper.events, eventName, Activity.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<String> subscribePublisher(String eventName) {
        // Yields only the publisher name, so the observer knows who published the event but not
        // its payload.
        return subscribeInternal(Wrapper.events, eventName)
                .map(e -> e.get(Rx.SENDER))
                .cast(String.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Pair<String, Map<String, Object>>> subscribePublisherWithMap(String eventName) {
        return subscribeInternal(Wrapper.events, eventName)
                .map(e -> {
                    String publisher = (String) e
                            .get(Rx.SENDER);
                    // All subscribers receive the same LinkedHashMap instance, so removing entries
                    // is done on a copy to leave other observers' view intact; the result holds
                    // only the payload pairs.
                    Map<String, Object> data = new HashMap<>();
                    data.putAll(e);
                    data.remove(Rx.SENDER);
                    data.remove(Rx.ID);
                    return Pair.create(publisher, data);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<Map<String, Object>> makeEvent(String eventName, String publisher, Object... values) {
        // Builds one map from ordered parts. For publish("e", "s", "a", 1, "b", 2) the parts are
        // {id=e}, {sender=s}, {a=1}, {b=2}, merged into {id=e, sender=s, a=1, b=2}. With no values
        // the event holds only ID and SENDER.
        return Observable.just(Collections.<String, Object>singletonMap(Rx.ID, eventName))
                .concatWith(Observable.<Map<String, Object>>just(Collections.singletonMap(Rx.SENDER, publisher)))
                .concatWith(Observable.fromArray(values)
                        .doOnError(error -> {
                            Logger.e(TAG, makeEventExceptionReport(eventName, publisher, values), error);
                        })
                        .onErrorReturn(error -> {
                            return error;
                        })
                        .buffer(2)
                        .map(pair -> Collections.<String, Object>singletonMap((String) (pair.size() == 1 ? "value" : pair.get(0)), pair.size() == 1 ? pair.get(0) : pair.get(1)))
                )
                .toList()
                .toObservable()
                .concatMap(parts -> {
                    // Merging in part order means a later duplicate key overwrites an earlier one;
                    // takeLast(1) with map emits the finished map exactly once.
                    return Observable.just(new LinkedHashMap<String, Object>())
                            .concatMap(event -> {
                                return Observable.fromIterable(parts)
                                        .doOnNext(event::putAll)
                                        .takeLast(1)
                                        .map(x -> event);
                            });
                });
    }

    private static String makeEventExceptionReport(String eventName, String publisher, Object[] values) {
        // Called only from the null-element error path, so at least one element is null and
        // errorIdx ends at the first null position.
        int errorIdx = -1;
        String paramString = "[";
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null && errorIdx == -1) {
                errorIdx = i;
            }
            paramString += values[i];
            if (i != values.length - 1)
                paramString += ",";
        }
        paramString += "]";

        String report;
        // An even index is a key slot and an odd one a value slot. For ["a", null], errorIdx is 1,
        // giving "Value for key 'a' is null:".
        if (errorIdx % 2 == 0) {
            report = "makeEvent(" + eventName + "," + publisher + "," + paramString + "):\n" +
                    "Keyname is null:";
        } else {
            report = "makeEvent(" + eventName + "," + publisher + "," + paramString + "):\n" +
                    "Value for key '" + values[errorIdx - 1] + "' is null:";
        }
        return report;
    }

    @SuppressLint("CheckResult")
    public static void publish(String eventName, String publisher, Object... values) {
        makeEvent(eventName, publisher, values)
                .subscribe(Wrapper.events::onNext);
    }

    public static void publishMainThread(String eventName, String publisher, Object... values) {
        // Here the event is handed to Wrapper.events later on the main thread, so publish order
        // relative to other threads is not kept and the call returns before delivery.
        makeEvent(eventName, publisher, values)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Wrapper.events::onNext);
    }
}
