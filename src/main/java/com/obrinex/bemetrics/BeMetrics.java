/*
 * Collects analytics setup from the first app_json and app_config_json messages on the Rx bus,
 * builds a new Session for each value newSession emits, and buffers analytics events published
 * before the first session so they can be republished afterwards. State lives in static fields and
 * subjects shared by the pipelines the static initializer starts. appJson and appConfig replay the
 * first message they receive to later subscribers. isInitialized marks that a session exists, and
 * numberEvents carries an integer that is saved to preferences. init must succeed, with a context
 * and a valid inner id, before each Session is generated, and it creates the event database and
 * crash handler only once.
 */
package com.obrinex.bemetrics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.obrinex.analytics.Analytic;
import com.obrinex.analytics.PolicyHandler;
import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("CheckResult")
public class BeMetrics extends Analytic {
    /**
     * Created once by init on the application context and reused for every later session.
     */
    static EventsStorage eventsStorage;
    /**
     * Holds the "versions" object from app_json, or an empty object until one arrives or when
     * app_json has none.
     */
    static BehaviorSubject<JSONObject> library = BehaviorSubject.createDefault(new JSONObject());
    static ReplaySubject<JSONObject> appJson = ReplaySubject.create();
    static ReplaySubject<JSONObject> appConfig = ReplaySubject.create();
    /**
     * -1 means the stored value has not been loaded yet; init reads it from preferences only while
     * it is still -1.
     */
    static BehaviorSubject<Integer> numberEvents = BehaviorSubject.createDefault(-1);
    static ReplaySubject<Boolean> eventParamsInit = ReplaySubject.create();
    final static String DEVICE_ID_KEY = "device_id_key";
    final static String POLICY_STATUS = "policy_status";
    public final static String MISSED_EVENT = "missed_event";
    private final static String NUM_KEY = "num_key";
    final static String DATA_PREFERENCE = "data_preference";
    final static String TAG = "bemetrics";
    private static String mainDomain;
    private static String reserveDomain;
    private static Map<String, String> customData = null;
    private static String innerId = "";
    private static String platform = "";
    /**
     * Stays -1 until the app config yields a group id that parses as an integer.
     */
    private static int configGroupId = -1;
    private static String marketVersion = "";
    private static int techVersion = 0;
    private static Session session;
    /**
     * True unless app_json's gdpr_support is exactly "none"; a missing key gives an empty string,
     * so it is true in that case.
     */
    private static Boolean needGdpr;
    private static String versionConfig = "";
    /**
     * Created with no initial value, so the buffering pipeline in the static block keeps
     * collecting until generateSession first emits true.
     */
    private static BehaviorSubject<Boolean> isInitialized = BehaviorSubject.create();
    /**
     * Unbounded replay of every event caught before initialization, so the resend pipeline
     * receives them all even though it subscribes only once isInitialized fires.
     */
    private static ReplaySubject<Map<String, Object>> missedEvents = ReplaySubject.create();
    /**
     * Resolved once when the class loads; each new Session reads its current policy status.
     */
    private static PolicyHandler policyHandler = getPolicyHandler();

    static {
        // Events published before initialization are buffered and resent once a session exists
        Observable.mergeArray(Rx.subscribe("analytic_system_event"),
                Rx.subscribe("analytic_log_event"),
                Rx.subscribe("analytic_log_timed_event"),
                Rx.subscribe("analytic_custom_event"),
                Rx.subscribe("analytic_error_event"),
                Rx.subscribe("analytic_ad_event"),
                Rx.subscribe("analytic_tech_event"))
                .takeUntil(isInitialized)
                .doOnNext(event -> missedEvents.onNext(event))
                .subscribe();
        // take(1) makes the buffered events be resent once, even though generateSession emits true
        // again for every later session.
        isInitialized
                .take(1)
                .doOnNext(value -> Logger.d(TAG, "isInitialized"))
                .flatMap(value -> missedEvents)
                .doOnNext(event -> Logger.d(TAG, "missedEvent:" + event))
                .doOnNext(event -> resendEvent(event))
                .subscribe();
        appConfigHandling();
        appJsonHandling();
        newSessionHandling();
        // Hide notifications that arrive before the first session are dropped; later ones go to
        // whichever session is current.
        appHide
                .filter(value -> session != null)
                .doOnNext(value -> session.logAppHideEvent())
                .subscribe();
        // The two skipped values are the default -1, replayed on subscription, and, when init runs
        // first, the count init reads back from preferences, so only later changes are written.
        numberEvents
                .skip(2)
                .subscribe(num -> PreferenceStorage.putInt(activity.getValue(), DATA_PREFERENCE, NUM_KEY, num)
                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });
    }

    public static Map<String, String> getCustomData() {
        return customData;
    }

    public static String getMainDomain() {
        return mainDomain;
    }

    public static String getReserveDomain() {
        return reserveDomain;
    }

    public static String getInnerId() {
        return innerId;
    }

    public static String getPlatform() {
        return platform;
    }

    public static int getTechVersion() {
        return techVersion;
    }

    public static String getMarketVersion() {
        return marketVersion;
    }

    static BehaviorSubject<Activity> getActivity() {
        return activity;
    }

    /**
     * Published from the main looper's next turn: the session that isInitialized announces is
     * created right after it, and its subscriptions must be in place first.
     */
    private static void resendEvent(Map<String, Object> event) {
        Rx.publishMainThread(MISSED_EVENT, TAG, event);
    }

    /**
     * Only the first app_json message is taken; appJson replays it, so subscribers added
     * afterwards, such as those in newSessionHandling, still receive it.
     */
    private static void appJsonHandling() {
        Rx.subscribe("app_json", JSONObject.class)
                .take(1)
                .subscribe(json -> appJson.onNext(json)
                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });
        // Missing keys give empty strings or 0 rather than errors; without a "versions" object the
        // library stays an empty object.
        appJson
                .doOnNext(json -> mainDomain = json.optString("main_analytics_domain"))
                .doOnNext(json -> reserveDomain = json.optString("reserve_analytics_domain"))
                .doOnNext(json -> innerId = json.optString("inner_id"))
                .doOnNext(json -> platform = json.optString("platform"))
                .doOnNext(json -> marketVersion = json.optString("build_name"))
                .doOnNext(json -> techVersion = json.optInt("build_tech_version"))
                .doOnNext(json -> library.onNext(json.optJSONObject("versions") != null ? json.optJSONObject("versions") : new JSONObject()))
                .subscribe(json -> Logger.d(TAG, "Bemetrics parameters were recieved from appJson"),
                        e -> {
                            throw new OnErrorNotImplementedException(e);
                        });
    }

    /**
     * As with app_json, only the first app_config_json message is kept and replayed through
     * appConfig.
     */
    private static void appConfigHandling() {
        Rx.subscribe("app_config_json", JSONObject.class)
                .take(1)
                .subscribe(json -> appConfig.onNext(json)
                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });
        // The id arrives as a string and is parsed here. A non-numeric value or a missing entry
        // ends this stream with an error, which is logged, and configGroupId stays -1.
        appConfig.doOnNext(json -> configGroupId = Integer.parseInt(getAppConfigSmartAdsBehaviorGroupId(json)))
                .subscribe(json -> {
                }, e -> Logger.e(TAG, e));
    }

    /**
     * The first session waits, through zip, for both a newSession value and an app_json carrying
     * inner_id, and only its chain can log the install event. Later sessions pair with the inner
     * id through withLatestFrom, so one that arrives before any such app_json is dropped. Both
     * chains keep the same order: init stores innerId and sets up storage, general parameters are
     * prepared, and generateSession builds the Session that the open event is logged on. A failure
     * in init, such as a rejected inner id, ends the chain and is rethrown.
     */
    private static void newSessionHandling() {
        newSession
                .take(1)
                .zipWith(appJson
                                .doOnNext(json -> needGdpr = !json.optString("gdpr_support").equals("none"))
                                .filter(json -> json.has("inner_id"))
                                .take(1)
                                .map(json -> json.optString("inner_id")),
                        (sessionActivity, id) -> Pair.create(sessionActivity, id))
                .doOnNext(pair -> init(pair.first, pair.second))
                .doOnNext(pair -> GeneralEventsParameters.getInstance(pair.first))
                .doOnNext(pair -> generateSession())
                .doOnNext(pair -> {
                    // Checked only in the first session's chain; Utils.firstLaunch is called
                    // before the install event is logged on the session just created.
                    if (Utils.isFirstLaunch(activity.getValue())) {
                        Utils.firstLaunch(activity.getValue());
                        session.logAppInstallEvent();
                    }
                })
                .doOnNext(pair -> Logger.d(TAG, "install"))
                .doOnNext(pair -> session.logAppOpenEvent())
                .doOnNext(pair -> Logger.d(TAG, "open"))
                .subscribe(pair -> {
                        }, e -> {
                            throw new OnErrorNotImplementedException(e);
                        }
                );

        newSession
                .skip(1)
                .withLatestFrom(appJson
                                .filter(json -> json.has("inner_id"))
                                .take(1)
                                .map(json -> json.optString("inner_id")),
                        (sessionActivity, id) -> Pair.create(sessionActivity, id))
                .doOnNext(pair -> init(pair.first, pair.second))
                .doOnNext(pair -> GeneralEventsParameters.getInstance(pair.first))
                .doOnNext(pair -> generateSession())
                .doOnNext(pair -> session.logAppOpenEvent())
                .subscribe(pair -> {
                        }, e -> {
                            throw new OnErrorNotImplementedException(e);
                        }
                );

    }

    /**
     * Emitting before the Session exists is the reason resendEvent defers its publish. The new
     * Session takes the innerId that init just stored and replaces any previous session.
     */
    private static Session generateSession() {
        isInitialized.onNext(true);
        session = new Session(activity.getValue(), innerId, policyHandler.getPolicyStatus());
        return session;
    }

    /**
     * Scans acs.options in order and returns meta.config_group_id of the first entry whose
     * provider is smartads_behaviour. For example, options [{provider:"a"},
     * {provider:"smartads_behaviour", meta:{config_group_id:"7"}}] gives "7". A missing acs,
     * options, provider or meta makes the JSON getters throw, and a non-object entry fails the
     * cast.
     */
    private static String getAppConfigSmartAdsBehaviorGroupId(JSONObject appConfig) throws Exception {
        JSONArray options = appConfig.getJSONObject("acs").getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            JSONObject element = (JSONObject) options.get(i);
            if (element.getString("provider").equals("smartads_behaviour")) {
                return element.getJSONObject("meta").getString("config_group_id");
            }
        }
        throw new Exception("No config group id in app_config.json");
    }


    /**
     * Called by both session chains before each Session is built. A null context or an innerId
     * rejected by isValidAppId throws before any state changes. The event database and crash
     * handler are set up only on the first successful call, so repeated sessions do not wrap the
     * handler again.
     */
    public static void init(Context context, String innerId) {
        if (context == null) {
            throw new RuntimeException("BeMetrics Context is null!");
        }
        if (!isValidAppId(innerId)) {
            RuntimeException e = new RuntimeException("Invalid innerId");
            Logger.e(TAG, e);
            throw e;
        }

        BeMetrics.innerId = innerId;
        if (numberEvents.getValue() == -1) {
            numberEvents.onNext(PreferenceStorage.getInt(context, DATA_PREFERENCE, NUM_KEY));
        }
        if (eventsStorage == null) {
            eventsStorage = new EventsStorage(context.getApplicationContext());

            // The handler installed here logs the crash on the current session, if there is one,
            // and then passes the exception to the handler that was in place before.
            final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    if (session != null) {
                        session.logAppCrashEvent(t, e);
                    }
                    previousHandler.uncaughtException(t, e);
                }
            });
        }
    }

    public static String getVersionConfig() {
        return versionConfig;
    }


    private static boolean isValidAppId(String appId) {
        return !Utils.isStringEmptyOrNull(appId);
    }

    public static int getConfigGroupId() {
        return configGroupId;
    }

}
