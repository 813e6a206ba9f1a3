/*
 * Sets up app-wide RxJava state and logging. Static subjects keep the latest keys JSON, app config
 * JSON and activity, and init feeds them from a JSON string, the "app_config_json" topic and
 * activity callbacks. When the first activity is created, init reads its BuildConfig.DEBUG flag to
 * pick the log level, and in debug builds it logs every event map at a level chosen from its id.
 * It then instantiates each given Wrapper subclass and publishes "app_json". Because fromCallable
 * runs synchronously with no scheduler, keysJson already holds the parsed JSON by the time that
 * publish reads getValue.
 */
package com.obrinex.rxbase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The Disposable returned by each subscribe call is discarded, so each subscription lasts until
 * its source completes or errors.
 */
@SuppressLint("CheckResult")
public class Wrapper {

    private static final String TAG = "Wrapper";

    //RXJava
    public static PublishSubject<Map<String, Object>> events = PublishSubject.create();
    /**
     * These are PublishSubjects, so a subscriber only sees items sent after it subscribes; the
     * debug formatter in init subscribes to events only once the first activity is created.
     */
    public static PublishSubject<Map<String, Object>> analytics = PublishSubject.create();

    /**
     * As a BehaviorSubject, this replays the last activity to new subscribers; it is fed by both
     * created and resumed callbacks.
     */
    protected static BehaviorSubject<Activity> activity = BehaviorSubject.create();

    /**
     * Given a value only by a successful parse in init; getValue returns null until then.
     */
    protected static BehaviorSubject<JSONObject> keysJson = BehaviorSubject.create();
    /**
     * Only the first "app_config_json" item is stored, because of take(1) in init.
     */
    protected static BehaviorSubject<JSONObject> appConfigJson = BehaviorSubject.create();

    private static final String BUILD_TECH_VERSION = "build_tech_version";

    static {
        // The level starts at 8, the same level init sets for non-debug builds, until the first
        // activity's DEBUG flag is known.
        Logger.setLogLevel(8);
        AssetsFileReader.init();
    }

    /**
     * A malformed keysJsonString makes fromCallable emit an error, which is logged. keysJson then
     * never gets a value, and the app_json published at the end carries null.
     */
    protected static void init(final String keysJsonString, Set<Class<? extends Wrapper>> wrapperClazz) {

        //region Observable init

        //get keys json as observable
        Observable.fromCallable(() -> new JSONObject(keysJsonString))
                .doOnNext(keysJson::onNext)
                .subscribe(j -> Logger.d(TAG, "keysJson: " + j.toString(2)), e -> Logger.e(TAG, "keysJson error", e));

        //get app config json as observable
        Rx.subscribe("app_config_json", JSONObject.class)
                .take(1)
                .doOnNext(appConfigJson::onNext)
                .subscribe(j -> Logger.d(TAG, "appConfigJson: " + j.toString(2)));

        //get activity as observable
        Observable.merge(ActivityCallback.onCreated, ActivityCallback.onResumed)
                .doOnNext(activity::onNext)
                .subscribe();

        //extract build_tech_version from keys json as observable
        keysJson
                //ensure json has build_tech_version value
                .filter(k -> k.has(BUILD_TECH_VERSION))
                //get int value
                .map(k -> Integer.toString(k.getInt(BUILD_TECH_VERSION)))
                //log output
                .subscribe(v -> Logger.i(TAG, BUILD_TECH_VERSION + ": " + v), e -> Logger.e(TAG, BUILD_TECH_VERSION + " error", e));

        //create log level depends on debug field from BuildConfig file
        ActivityCallback.onCreated
                .take(1)

                .doOnNext(activity::onNext)

                .map(activity -> {
                    // The flag returned here drives the rest: true sets level 2 and subscribes the
                    // formatter to events, false sets level 8 and the chain stops at the filter.
                    // Each event becomes "[thread] sender: id, key: value, …", with "value"
                    // entries written without their key. The four groups are tried in order and
                    // firstOrError keeps only the first match, so "ad_shown" logs at info (from
                    // "shown") before the warn group's "show" is reached. An id matching no group
                    // makes firstOrError fail, and the plain message goes to the Logger.d
                    // subscriber.
                    return getBuildConfigDebugValue(activity);
                })

                .doOnNext(b -> Logger.setLogLevel(b ? 2 : 8))

                .doOnNext(b -> keysJson.doOnNext(k -> Logger.d(TAG, k.toString(2))).subscribe())

                .filter(b -> b)
                .flatMap(b-> events)
                .concatMap(t ->
                        Observable.just("[" + Thread.currentThread().getName() + "] " + t.get("sender") + ": ")
                                .concatWith(Observable.just((String) t.get("id")))
                                .concatWith(Observable.fromIterable(t.entrySet())
                                        .filter(kvp -> !kvp.getKey().equals("id"))
                                        .filter(kvp -> !kvp.getKey().equals("sender"))
                                        .map(kvp -> ", " + (kvp.getKey().equals("value") ? "" : kvp.getKey() + ": ") + kvp.getValue())
                                )
                                .collect(StringBuilder::new, StringBuilder::append)
                                .map(StringBuilder::toString)
                                .toObservable()
                                .concatMap(msg ->
                                        Observable.concat(
                                                Observable.just("fail", "error", "no_fill", "log")
                                                        .filter(o -> ((String) t.get("id")).contains(o))
                                                        .doOnNext(o -> Logger.e("Rx", msg)),
                                                Observable.just("loaded", "available", "ready", "shown", "session_start", "app_foreground", "app_background", "anal")
                                                        .filter(o -> ((String) t.get("id")).contains(o))
                                                        .doOnNext(o -> Logger.i("Rx", msg)),
                                                Observable.just("ad_enabled", "requested", "show", "init")
                                                        .filter(o -> ((String) t.get("id")).contains(o))
                                                        .doOnNext(o -> Logger.w("Rx", msg)),
                                                Observable.just("width", "height", "app_json", "activity_on")
                                                        .filter(o -> ((String) t.get("id")).contains(o))
                                                        .doOnNext(o -> Logger.v("Rx", msg))
                                        )
                                                // when no level matched, the plain message is passed on instead
                                                .firstOrError()
                                                .toObservable()
                                                .ignoreElements()
                                                .toObservable()
                                                .onErrorReturn((q) -> msg)
                                )
                )
                .subscribe(e -> Logger.d("Rx", e.toString()), t -> {
                    // Any error in the formatting chain ends it and is passed on wrapped in
                    // OnErrorNotImplementedException.
                    throw new OnErrorNotImplementedException("Rx log", t);
                });

        // take(1) means app_start is published once, on the first resumed activity.
        ActivityCallback.onResumed
                .take(1)
                .doOnNext(a -> Rx.publish("analytic_app_event", TAG, "event_name", "app_start"))
                .subscribe();

        //endregion

        //create all wrapper instances
        for(Class<? extends Wrapper> clazz : wrapperClazz){

            Wrapper inst = null;

            try {
                // newInstance needs an accessible no-argument constructor. The instance is not
                // stored, so only the effects of running the constructor remain.
                inst = clazz.newInstance();
            } catch (InstantiationException e) {
                // Exceptions are only printed and the loop moves on to the next class.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            assert inst != null;
            // This line runs even when construction threw, since the catches above do not leave
            // the loop.
            Logger.d(TAG, "Instantiated: " + clazz.getName());
        }

        //fire app_json
        Rx.publish("app_json", TAG, keysJson.getValue());

    }

    /**
     * Loads "<package name>.BuildConfig" by reflection and reads its static DEBUG field; get(null)
     * works only because the field is static.
     */
    static Boolean getBuildConfigDebugValue(Context context) {

        String packageName = context.getPackageName();
        String className = packageName + ".BuildConfig";

        // Stays true when the class or field cannot be found or read, so lookup failures are
        // treated as a debug build.
        boolean isDebug = true;

        try {
            Class<?> klass = Class.forName(className);
            isDebug = (Boolean) klass.getField("DEBUG").get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return isDebug;
    }

    public static void ecoErrorSend(final String sender, final Throwable e) {
        // Same as the three-argument form, with no "params" entry.
        ecoErrorSend(sender, e, null);
    }

    public static void ecoErrorSend(final String sender, final Throwable e, final HashMap<String, String> params) {
        // Logged under the sender tag before being published.
        Logger.e(sender, e);

        // The payload is an alternating key/value array; "params" is added only when a map is
        // given, e.g. {"module", sender, "throwable", e} when params is null.
        Rx.publish("eco_error", sender, params != null ? new Object[]{"module", sender, "throwable", e, "params", params} :
                new Object[]{"module", sender, "throwable", e});
    }
}
