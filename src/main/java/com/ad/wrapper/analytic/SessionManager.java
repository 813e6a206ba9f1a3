/*
 * Keeps per-analytic session counters in a JSON string stored in SharedPreferences, and turns
 * activity lifecycle events into app background and foreground events published through Rx. The
 * preferences object is assigned on the first "activity_on_create" event, and every read or write
 * of the stored JSON needs it to be set by then. A SESSION_START whose parameter equals
 * SESSION_MANAGER drives a read-modify-write chain: read the JSON, add the analytic's entry if it
 * is absent, reset daily counters when the stored day differs from today, increment that
 * analytic's counters, then write the JSON back.
 */
package com.ad.wrapper.analytic;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.ad.wrapper.Rx;
import com.obrinex.utils.Logger;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Single;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;

public final class SessionManager {
    //events it publishes
    public static final String APP_FOREGROUND = "app_foreground";
    public static final String APP_BACKGROUND = "app_background";
    public static final String FIRST_LAUNCH_EVENT = "first_launch_event";

    public final static String SESSION_MANAGER = "SessionManager";
    /* Json format
    {
    "first_launch": true,
    "today":"dd|month|yyyy",
    "sessions":
        [
            {
                "analytic":"name_of_analytic",
                "session_number":0,
                "session_day_number":0
            },
            ...
        ]
    }
     */

    private final static String APP_INSTALL_PREF = "app_install";
    private final static String ANALYTIC_JSON = "analytic_json";
    private final static String FIRST_LAUNCH = "first_launch";
    private final static String TODAY = "today";

    public final static String SESSION_NUMBER = "session_number";
    public final static String SESSION_DAY_NUMBER = "session_day_number";

    //has to be published (first arg) to make other analytics join (check its parameter)
    public final static String SESSION_START = "session_start"; //parameter: name_of_analytic


    /**
     * Null until init's "activity_on_create" subscription assigns it; static methods that read or
     * write the JSON dereference it directly.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Used whenever nothing is stored yet. Its empty "today" never matches the current day string,
     * so the first session start always takes the day-reset branch before counting session 1.
     */
    private static final String defaultAnalyticJson = "{\n" +
                                                      "\t\"first_launch\": true,\n" +
                                                      "\t\"today\": \"\",\n" +
                                                      "\t\"sessions\": [{\n" +
                                                      "\t\t\"analytic\": \"" + SESSION_MANAGER + "\",\n" +
                                                      "\t\t\"" + SESSION_NUMBER + "\": 0,\n" +
                                                      "\t\t\"" + SESSION_DAY_NUMBER + "\": 0\n" +
                                                      "\t}]\n" +
                                                      "}";

    //readonly
    static JSONObject getSessionsJson() {
        // Flattens the stored "sessions" array into an object keyed by analytic name, e.g.
        // {"SessionManager":{"session_number":4,"session_day_number":2}}. Missing counters read as
        // 0.
        JSONObject result = null;
        try {
            result = new JSONObject();
            String json_string = sharedPreferences.getString(ANALYTIC_JSON, defaultAnalyticJson);
            JSONObject json = new JSONObject(json_string);
            JSONArray sessions = json.getJSONArray("sessions");
            int len = sessions.length();
            for (int i = 0; i < len; ++i) {
                JSONObject s = sessions.getJSONObject(i);
                JSONObject analyticJson = new JSONObject();
                analyticJson.put(SESSION_NUMBER, s.optInt(SESSION_NUMBER, 0))
                            .put(SESSION_DAY_NUMBER, s.optInt(SESSION_DAY_NUMBER, 0));
                // put replaces existing keys, so if two array entries share a name, the later
                // entry's counters are the ones kept.
                result.put(s.getString("analytic"), analyticJson);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Any parse failure, such as a missing "sessions" array or "analytic" field, yields
            // null rather than a partial map.
            result = null;
        }
        return result;
    }

    private static Single<JSONObject> readJson() {
        // The parse runs on the subscribing thread; observeOn only moves the downstream steps onto
        // the io scheduler.
        return Single.fromCallable(() -> new JSONObject (sharedPreferences.getString(ANALYTIC_JSON, defaultAnalyticJson)))
                .observeOn(Schedulers.io());
    }
    static void writeJson(JSONObject jo) {
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // readJson already sees this value.
        sharedPreferences.edit().putString(ANALYTIC_JSON, jo.toString()).apply();
    }

    static void init() {
        handleAppLifecycle ();


        // concatMap starts the next read only after the previous inner chain completes, and the
        // write happens in onNext before that completion. Each session start therefore builds on
        // the previous one's saved counters instead of racing it. The filter lets through only
        // events whose parameter is SESSION_MANAGER.
        Rx.subscribePublisher(SESSION_START)
                .filter(name -> name.equals(SESSION_MANAGER))
                .concatMap(name -> readJson().map(json -> new Pair<>(json, name))
                                            .flatMap(SessionManager::analyticExist)
                                            .flatMap(SessionManager::firstLaunchOfDay)
                                            .flatMap(SessionManager::incSessionNumbers)
                                            .toObservable()
                                            .map(json_args -> json_args.first))
                .subscribe(SessionManager::writeJson, e -> {throw new OnErrorNotImplementedException (e);});

        //init shared preferences
        Rx.subscribeToLifecycle("activity_on_create")
                .take(1)
                .cast(Context.class)
                .doOnNext(ctx -> sharedPreferences = ctx.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE))
                .subscribe(a->Logger.d(SESSION_MANAGER, "set sharedPreferences"),
                        e -> {throw new OnErrorNotImplementedException(e);});
    }


    /**
     * For each paused activity, amb races two sources and take(1) keeps at most one result. The
     * first source emits that same activity if it reaches "activity_on_stop" before any resume; a
     * resume completes it through takeUntil. The second source only passes resumes of a different
     * activity and maps them to empty, so it never emits an item. Activities are matched by
     * reference.
     */
    private static void handleAppLifecycle () {
        //publish APP_BACKGROUND when the paused activity stops before another one resumes, then APP_FOREGROUND on the next resume
        Rx.subscribeToLifecycle("activity_on_pause")
                .flatMap(activity -> Observable.amb(//in background or
                        Rx.subscribeToLifecycle("activity_on_stop")
                                .takeUntil(Rx.subscribeToLifecycle("activity_on_resume"))
                                .filter(stopped -> activity == stopped),
                        //another activity resumed, no background
                        Rx.subscribeToLifecycle("activity_on_resume")
                                .filter(resumed -> activity != resumed)
                                .flatMap(empty -> Observable.empty()))
                        .take(1))
                .subscribe(activity -> Rx.publish(APP_BACKGROUND, SESSION_MANAGER, activity), e -> {throw new OnErrorNotImplementedException (e);});

        // Each APP_BACKGROUND waits for exactly one following resume and publishes APP_FOREGROUND
        // with that resumed activity.
        Rx.subscribe(APP_BACKGROUND)
          .flatMap(eventData -> Rx.subscribeToLifecycle("activity_on_resume").take(1))
          .subscribe(activity -> Rx.publish(APP_FOREGROUND, SESSION_MANAGER, activity), e -> {throw new OnErrorNotImplementedException (e);});
    }

    private static void firstLaunchAfterInstall () {
        //issue FIRST_LAUNCH_EVENT once after install
        readJson().toObservable()
                .filter(json -> json.optBoolean(FIRST_LAUNCH, true))
                .flatMap(json -> Observable.fromCallable(() -> json.put(FIRST_LAUNCH, false)))
                .doOnNext(SessionManager::writeJson)


                .subscribe(arg -> {
                               Rx.publish(FIRST_LAUNCH_EVENT, SESSION_MANAGER);
                           }, e -> {throw new OnErrorNotImplementedException(e); });

    }

    //Pair<JSONObject json, String analytic>
    //analytic joins
    static Single<Pair<JSONObject, String>> analyticExist(Pair<JSONObject, String> json_name) {
        // Mutates the JSON inside the pair in place and returns the same pair. A missing
        // "sessions" array or "analytic" field throws inside the callable and ends the chain with
        // an error.
        return Single.fromCallable(() -> {
            boolean exist = false;
            JSONArray sessions = json_name.first.getJSONArray("sessions");
            int len = sessions.length();
            for (int i = 0; i < len; ++i)
                if (sessions.getJSONObject(i).getString("analytic").equals(json_name.second)) {
                    exist = true;
                    break;
                }
            // A new entry starts at 0/0, so the increment step later turns it into session 1, day
            // session 1.
            if (!exist)
                json_name.first.getJSONArray("sessions")
                        .put(new JSONObject().put("analytic", json_name.second)
                        .put(SESSION_NUMBER, 0)
                        .put(SESSION_DAY_NUMBER, 0));
            return json_name;
        });
    }
    static Single<Pair<JSONObject, String>> firstLaunchOfDay (Pair<JSONObject, String> json_name) {
        // The comparison runs when the method is called, and the date is recomputed inside the
        // callable. On a mismatch, every entry's day counter is reset, not only the joining
        // analytic's.
        if (!json_name.first.optString(TODAY, "").equals(SessionManager.getCurDayMonthYear()))
            return Single.fromCallable(() -> {
                json_name.first.put(TODAY, SessionManager.getCurDayMonthYear());
                JSONArray sessions = json_name.first.getJSONArray("sessions");
                int len = sessions.length();
                for (int i = 0; i < len; ++i)
                    sessions.getJSONObject(i).put(SESSION_DAY_NUMBER, 0);//reset every day session number
                return json_name;
            });
        else
            return Single.just(json_name);

    }
    private static String getCurDayMonthYear () {
        Date date = new Date();   // given date
        Calendar calendar = Calendar.getInstance(); // creates a new calendar instance
        calendar.setTime(date);   // assigns calendar to given date

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so day 5 of the third month is stored as "5|2|" followed
        // by the year.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Day and month are not zero-padded. Only equality with the stored string matters, so the
        // format just has to stay stable between launches.
        return String.format("%s|%s|%s", day, month, year);
    }

    static Single<Pair<JSONObject, String>> incSessionNumbers (Pair<JSONObject, String> json_name) {
        return Single.fromCallable(() -> {
            JSONArray sessions = json_name.first.getJSONArray("sessions");
            int len = sessions.length();
            for (int i = 0; i < len; ++i) {
                JSONObject session = sessions.getJSONObject(i);
                // Every entry whose name matches is bumped, including duplicates. For example,
                // {3,0} after a day reset becomes {4,1}.
                if (session.getString("analytic").equals(json_name.second))
                    session.put(SESSION_NUMBER, session.optInt(SESSION_NUMBER, 0) + 1)
                            .put(SESSION_DAY_NUMBER, session.optInt(SESSION_DAY_NUMBER, 0) + 1);
            }
            return json_name;
        });
    }

}
