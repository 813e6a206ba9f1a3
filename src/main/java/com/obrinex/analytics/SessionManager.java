/*
 * Counts app sessions for analytics in a JSON document stored in SharedPreferences. The document
 * holds a first-launch flag, the current day, the last recorded app version, and per-analytic
 * total and per-day session counters. init wires the flow: the first activity loads the
 * preferences, handles first launch and version change, then publishes "session_start". Each
 * "session_start" event reads the JSON, adds the named entry if missing, resets day counters on a
 * new day, increments the counters and writes the JSON back. Background and foreground callbacks
 * store and compare a timestamp, so returning after more than five minutes starts a new session.
 */
package com.obrinex.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;
import android.util.Pair;

import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.rxbase.ComponentCallback;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;
import com.obrinex.utils.info.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CheckResult")
public final class SessionManager implements SessionInfoApi {


	static final String TAG = "eco-analytic-base-session-manager";
	//in milliseconds
	private static final int SESSION_END_THRESHOLD = 300000;
	/**
	 * Name under which this class publishes "session_start", and the entry that the getters look
	 * up in the sessions array.
	 */
	public static final String SESSION_MANAGER = "SessionManager";
	public static final String SESSION_NUMBER = "session_number";
	public static final String SESSION_DAY_NUMBER = "session_day_number";

	private static final String APP_INSTALL_PREF = "app_install";
	private static final String FIRST_LAUNCH = "first_launch";
	private static final String TODAY = "today";
	private static final String MODIFIED_VERSION = "modified_version";
	private static final String TARGET_VERSION = "target_version";
	private static final String ANALYTIC_JSON = "analytic_json";

	/**
	 * Set only by loadPreferences, so the JSON read and write helpers work only after init has
	 * received its first activity.
	 */
	private static SharedPreferences sharedPreferences;



	/**
	 * Used whenever nothing is stored yet. first_launch true sends the first run through the
	 * first-launch branch, and the counters start at 0, so the first session_start makes them 1.
	 */
	private static final String defaultAnalyticJson = "{\n" +
		"\t\"first_launch\": " +
		"true,\n" +
		"\t\"today\": \"\",\n" +
		"\t\"modified_version\": \"\",\n" +
		"\t\"target_version\": \"\",\n" +
		"\t\"sessions\": [{\n" +
		"\t\t\"analytic\": \"SessionManager\",\n" +
		"\t\t\"session_number\": 0,\n" +
		"\t\t\"session_day_number\": 0\n" +
		"\t}]\n" +
		"}";

	private static BehaviorSubject<Integer> innerSessionNumber = BehaviorSubject.create();
	private static BehaviorSubject<Integer> innerSessionDayNumber = BehaviorSubject.create();
	/**
	 * Start time of the latest session, set on every Analytic.newSession emission and read by
	 * getSessionDuration.
	 */
	private static BehaviorSubject<Long> innerSessionStartTime = BehaviorSubject.create();



	/**
	 * Flattens the stored sessions array into an object keyed by analytic name. For example,
	 * [{"analytic":"SessionManager","session_number":3,"session_day_number":1}] becomes
	 * {"SessionManager":{"session_number":3,"session_day_number":1}}. It returns null on a parse
	 * error, or while sharedPreferences is still null.
	 */
	static JSONObject getSessionsJson()
	{
		JSONObject ret = null;
		try {
			ret = new JSONObject();

			JSONArray sessions = new JSONObject(
				sharedPreferences.getString(ANALYTIC_JSON, defaultAnalyticJson)).getJSONArray("sessions");

			for (int i = 0, l = sessions.length(); i < l; i++) {

				JSONObject session = sessions.getJSONObject(i);
				JSONObject analyticJson = new JSONObject();
				analyticJson.put(SESSION_NUMBER, session.optInt(SESSION_NUMBER, 0))
					.put(SESSION_DAY_NUMBER, session.optInt(SESSION_DAY_NUMBER, 0));

				// If two entries share a name, the later one overwrites the earlier one in the
				// result.
				ret.put(session.getString("analytic"), analyticJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ret = null;
		} catch (NullPointerException e)
		{
			e.printStackTrace();
			ret = null;
		}

		return ret;
	}

	static JSONObject readJsonSource() throws Exception {
		return new JSONObject(sharedPreferences.getString(ANALYTIC_JSON, defaultAnalyticJson));
	}

	/**
	 * The callable runs on the subscribing thread; observeOn moves only the downstream operators
	 * onto the io scheduler.
	 */
	private static Single<JSONObject> readJson()
	{
		return Single.fromCallable(() -> readJsonSource())
			.observeOn(Schedulers.io());

	}

	/**
	 * apply updates the in-memory preferences at once and writes to disk later, so a read right
	 * after this call already sees the new JSON.
	 */
	static void writeJson(JSONObject jo) {
		sharedPreferences.edit().putString(ANALYTIC_JSON, jo.toString()).apply();
	}


	static void init(final BehaviorSubject<Activity> activity) {


		// concatMap handles one session_start at a time, and its write happens before the next
		// event's read starts, so counter increments are not lost. Any error ends this
		// subscription by rethrowing.
		Rx.subscribePublisher("session_start")
			.concatMap(SessionManager::sessionStartSource)
			.subscribe(SessionManager::saveJson, SessionManager::rethrowSessionError);

		// Each new session restarts the clock that getSessionDuration reads.
		Analytic.newSession
			.subscribe(sessionActivity -> innerSessionStartTime.onNext(DeviceInfo.getSystemTime()));

		// Only the first activity runs setup. The order matters: preferences must load before the
		// first-launch check reads the JSON, and newSession sets the start time before
		// session_start is published.
		activity
			.take(1)
			.doOnNext(SessionManager::loadPreferences)
			.doOnNext(SessionManager::checkFirstLaunch)
			.doOnNext(SessionManager::emitNewSession)
			.subscribe(SessionManager::publishSessionStart);

		// On background, stores the current time as "session_end_track_timer", using the subject's
		// latest activity as the Context.
		ComponentCallback.onBackground
			.doOnNext(SessionManager::emitAppHide)
			.map(SessionManager::currentSystemTime)
			.doOnNext(time -> saveSessionEndTime(activity, time))
			.subscribe(SessionManager::logBackground, SessionManager::rethrowBackgroundError);

		// a new session starts only when the app was in background longer than the threshold
		ComponentCallback.onForeground
			.map(foregroundActivity -> loadSessionEndTime(activity, foregroundActivity))
			.doOnNext(SessionManager::logForeground)
			.filter(SessionManager::isTimerSet)
			.doOnNext(SessionManager::logTimerDiff)
			.filter(SessionManager::isSessionExpired)
			.map(time -> currentActivity(activity, time))
			.doOnNext(SessionManager::emitForegroundSession)
			.doOnNext(SessionManager::logSessionStart)
			.subscribe(SessionManager::publishSessionStartEvent, SessionManager::rethrowStartError);

	}


	/**
	 * Read-modify pipeline for one session_start named by the publishing analytic. Example: stored
	 * counters 3 and 1 on the same day become 4 and 2; on a new day the day count is reset first,
	 * giving 4 and 1.
	 */
	static ObservableSource<JSONObject> sessionStartSource(String name) throws
	Exception {
		return
			readJson()
				.map(json -> Pair.create(json, name))
				.flatMap(SessionManager::analyticExist)
				.flatMap(SessionManager::firstLaunchOfDay)
				.flatMap(SessionManager::incSessionNumbers)
				.toObservable()
				.doOnNext(SessionManager::logSessionPair)
				.map(pair -> pair.first);
	}

	static void saveJson(JSONObject json)
	throws Exception {
		writeJson(json);
	}

	static void logSessionPair(Pair jsonNamePair)
	throws Exception {
		Logger.d(TAG, jsonNamePair.toString());
	}

	/**
	 * Wrapping the error in OnErrorNotImplementedException sends it to RxJava's global error
	 * handling instead of swallowing it. The other rethrow methods do the same.
	 */
	static void rethrowSessionError(Throwable throwable)
	throws Exception {
		throw new OnErrorNotImplementedException(throwable);
	}

	static void loadPreferences(Activity activity)
	throws Exception {
		sharedPreferences = activity.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);
	}

	static void checkFirstLaunch(Activity activity)
	throws Exception {
		firstLaunchAfterInstall(activity);
	}

	/**
	 * Emitting here restarts the session clock through the newSession subscription set up in init.
	 */
	static void emitNewSession(Activity activity)
	throws Exception {
		Analytic.newSession.onNext(activity);
	}


	static void publishSessionStart(Activity activity)
		throws Exception {
		Rx.publish("session_start", SESSION_MANAGER, activity);
	}

	static void emitAppHide(Activity activity)
	throws Exception {
		Analytic.appHide.onNext(activity);
	}

	static Long currentSystemTime(Activity activity)
	throws Exception {
		return DeviceInfo.getSystemTime();
	}

	/**
	 * The subject must already hold an Activity, because its value is cast to Context.
	 */
	static void saveSessionEndTime(BehaviorSubject activity, Long time)
	throws Exception {
		PreferenceStorage.putLong(
			(Context) activity.getValue(),
			"analytic_base_preference",
			"session_end_track_timer",
			time
		);
	}

	static void logBackground(Long time)
	throws Exception {
		Logger.d(TAG, "onBackground:" + DeviceInfo.getSystemTime());
	}

	static void rethrowBackgroundError(Throwable throwable)
	throws Exception {

		throw new OnErrorNotImplementedException(throwable);
	}

	/**
	 * Returns the timestamp stored at the last background event. The chain treats 0 as "never
	 * backgrounded".
	 */
	static Long loadSessionEndTime(BehaviorSubject activity, Activity foregroundActivity)
	throws Exception {

		return PreferenceStorage.getLong(
			(Context) activity.getValue(),
			"analytic_base_preference",
			"session_end_track_timer"
		);

	}

	static void logForeground(Long time)
	throws Exception {
		Logger.d(TAG, "onForeground:" + DeviceInfo.getSystemTime());
	}

	/**
	 * With no stored end time, foregrounding starts no new session.
	 */
	static boolean isTimerSet(Long time)
	throws Exception {
		return time != 0;
	}

	static void logTimerDiff(Long time)
	throws Exception {
		long timer_diff = DeviceInfo.getSystemTime() - time;
		Logger.d(TAG, "timer_diff:" + timer_diff + " milliseconds");
	}

	/**
	 * Example: background at 1,000,000 ms and foreground at 1,300,001 ms give a difference of
	 * 300,001, which exceeds the threshold and starts a new session. A difference of exactly
	 * 300,000 does not.
	 */
	static boolean isSessionExpired(Long time)
	throws Exception {
		long timerDiff = DeviceInfo.getSystemTime() - time;
		return timerDiff > SESSION_END_THRESHOLD;


	}

	/**
	 * Ignores the time and returns the subject's latest activity, so the new session is attributed
	 * to it.
	 */
	static Activity currentActivity(BehaviorSubject activity, Long time)
	throws Exception {
		return (Activity) activity.getValue();
	}

	static void emitForegroundSession(Activity activity)
	throws Exception {
		Analytic.newSession.onNext(activity);
	}

	static void logSessionStart(Object activity)
	throws Exception {
		Logger.d(TAG, "session_start");
	}

	/**
	 * The publish reaches the session_start subscription in init, which increments the stored
	 * counters.
	 */
	static void publishSessionStartEvent(Activity activity)
	throws Exception {
		Rx.publish("session_start", SESSION_MANAGER, activity);
	}

	static void rethrowStartError(Throwable throwable)
	throws Exception {

		throw new OnErrorNotImplementedException(throwable);
	}

	/**
	 * Marks first launch, then records the app version; the steps run on the io scheduler after
	 * the read, and the caller waits for them, so the session start that follows reads what they
	 * wrote.
	 */
	private static void firstLaunchAfterInstall(final Activity context) {

		readJson()
			.toObservable()
			.flatMap(SessionManager::firstLaunchSource)
			.map(json -> checkUpdateStep(context, json))
			.blockingSubscribe(SessionManager::logFirstLaunchDone, SessionManager::rethrowFirstLaunchError);

	}

	static ObservableSource<JSONObject> firstLaunchSource(JSONObject jo)
	throws Exception {
		return firstLaunch(jo);
	}

	static JSONObject checkUpdateStep(Activity context, JSONObject jo)
	throws Exception {
		return checkUpdate(jo, context);
	}

	static void logFirstLaunchDone (JSONObject json)
	throws Exception {
		Logger.d(TAG, "");
	}

	static void rethrowFirstLaunchError(Throwable throwable)
	throws Exception {

		throw new OnErrorNotImplementedException(throwable);
	}

	/**
	 * When the flag is true or missing, sets it false, publishes "first_launch_event" and saves
	 * the JSON. Otherwise defaultIfEmpty passes the input through, so checkUpdate always receives
	 * one object.
	 */
	private static Observable<JSONObject> firstLaunch(JSONObject jsonObject) {
		return Observable.just(jsonObject)
			.filter(SessionManager::isFirstLaunch)
			.flatMap(SessionManager::markFirstLaunchSource)
			.doOnNext(SessionManager::publishFirstLaunchEvent)
			.doOnNext(SessionManager::writeJson)
			.defaultIfEmpty(jsonObject);
	}

	static boolean isFirstLaunch(JSONObject jo) throws Exception {
		return jo.optBoolean(FIRST_LAUNCH, true);
	}

	static ObservableSource<JSONObject> markFirstLaunchSource(JSONObject jo) throws
	Exception {
		return Observable.fromCallable(() -> markFirstLaunchDone(jo));
	}

	static JSONObject markFirstLaunchDone(JSONObject jo) throws Exception {
		// put changes and returns the same object, so checkUpdate later writes a JSON that already
		// carries the false flag.
		return jo.put(FIRST_LAUNCH, false);
	}

	static void publishFirstLaunchEvent(JSONObject jo)
	throws Exception {
		Rx.publish("first_launch_event", SESSION_MANAGER);
	}

	/**
	 * Compares the installed versionName with the stored one. With nothing stored, it only records
	 * the version. With A stored and B installed, it publishes "app_update" with modified_version
	 * A and target_version B, then stores B. If the package lookup fails, the version compared is
	 * the empty string.
	 */
	private static JSONObject checkUpdate(JSONObject jsonObject, Activity context) throws JSONException {
		String modifiedVersion = jsonObject.optString(MODIFIED_VERSION, "");
		PackageInfo pInfo;
		String version = "";
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (!version.equals(modifiedVersion)) {
			if (!modifiedVersion.isEmpty()) {
				Map<String, String> parameters = new HashMap<>();
				parameters.put(MODIFIED_VERSION, modifiedVersion);
				parameters.put(TARGET_VERSION, version);
				Rx.publish("analytic_app_event", SESSION_MANAGER, "event_name", "app_update", "map", parameters);
			}

			jsonObject.put(MODIFIED_VERSION, version);
			writeJson(jsonObject);
		}

		return jsonObject;
	}

	/**
	 * Appends a zeroed entry when no entry has the name, so incSessionNumbers always finds one to
	 * increment.
	 */
	static Single<Pair<JSONObject, String>> analyticExist(Pair<JSONObject, String> pair)
	{
		return Single.fromCallable(() -> {
			boolean exists = false;
			JSONArray sessions = pair.first.getJSONArray("sessions");
			for (int i = 0, l = sessions.length(); i < l; i++)
				if (sessions.getJSONObject(i).getString("analytic").equals(pair.second))
					exists = true;

			if (!exists) {
				pair.first.getJSONArray("sessions").put(
					new JSONObject().put("analytic", pair.second)
						.put(SESSION_NUMBER, 0)
						.put(SESSION_DAY_NUMBER, 0)
				);
			}

			return pair;
		});
	}

	/**
	 * When the stored day differs from today, it stores today and resets every entry's day counter
	 * to 0, not only the named entry's.
	 */
	static Single<Pair<JSONObject, String>> firstLaunchOfDay(Pair<JSONObject, String> pair)
	{
		return pair.first.optString(TODAY, "").equals(getCurDayMonthYear()) ?
			Single.just(pair) :
			Single.fromCallable(() -> {
				pair.first.put(TODAY, getCurDayMonthYear());
				JSONArray sessions = pair.first.getJSONArray("sessions");
				for (int i = 0, l = sessions.length(); i < l; i++) {
					sessions.getJSONObject(i).put(SESSION_DAY_NUMBER, 0);
				}
				return pair;
			}
			);

	}

	/**
	 * Calendar.MONTH is zero-based, so the fifth of March yields day 5 and month 2. The string is
	 * only compared for equality, so it just needs to be stable.
	 */
	private static String getCurDayMonthYear() {
		Date t = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(t);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		return String.format("%s|%s|%s", day, month, year);
	}

	/**
	 * Increments both counters of every entry matching the name; analyticExist adds an entry only
	 * when none exists.
	 */
	static Single<Pair<JSONObject, String>> incSessionNumbers(Pair<JSONObject, String> pair)
	{
		return Single.fromCallable(() -> {
			JSONArray sessions = pair.first.getJSONArray("sessions");
			for (int i = 0, l = sessions.length(); i < l; i++) {
				JSONObject session = sessions.getJSONObject(i);
				if (session.getString("analytic").equals(pair.second)) {
					session.put(SESSION_NUMBER, session.optInt(SESSION_NUMBER, 0) + 1)
						.put(SESSION_DAY_NUMBER, session.optInt(SESSION_DAY_NUMBER, 0) + 1);
				}
			}
			return pair;
		});
	}



	@Override
	public int getSessionNumber() {
		// Blocks the caller. Returns the first SessionManager entry's total, -1 on any error (for
		// example, unparsable JSON or preferences not yet loaded), and 0 when there is no such
		// entry.
		return readJson()
			.toObservable()
			.map(SessionManager::sessionsArray)
			.flatMap(SessionManager::sessionItems)
			.filter(SessionManager::isSessionManagerItem)
			.firstElement()
			.map(SessionManager::sessionNumberOf)
			.onErrorReturnItem(-1)
			.defaultIfEmpty(0)
			.blockingGet();
	}

	static JSONArray sessionsArray(JSONObject analyticData)
	throws Exception {
		return analyticData.getJSONArray("sessions");
	}

	static ObservableSource<JSONObject> sessionItems(JSONArray sessions)
	throws Exception {
		return
			Observable.range(0, sessions.length())
				.map(i -> sessionItem(sessions, i));
	}

	private static JSONObject sessionItem(JSONArray sessions, Integer i)
	throws Exception {
		return sessions.getJSONObject(i);
	}

	static boolean isSessionManagerItem(JSONObject analyticItem)
	throws Exception {
		return SESSION_MANAGER.equals(analyticItem.optString("analytic"));
	}

	static Integer sessionNumberOf(JSONObject analyticItem)
	throws Exception {
		return analyticItem.optInt(SESSION_NUMBER, 0);
	}

	@Override
	public int getSessionDayNumber() {
		return readJson()
			.toObservable()
			.map(SessionManager::daySessionsArray)
			.flatMap(SessionManager::daySessionItems)
			.filter(SessionManager::isSessionManagerDayItem)
			.firstElement()
			.map(SessionManager::sessionDayNumberOf)
			.onErrorReturnItem(-1)
			.defaultIfEmpty(0)
			.blockingGet();
	}

	static JSONArray daySessionsArray(JSONObject analyticData) throws Exception {
		return analyticData.getJSONArray("sessions");
	}

	static ObservableSource<JSONObject> daySessionItems(JSONArray sessions) throws Exception {
		return
			Observable.range(0, sessions.length())
				.map(i -> daySessionItem(sessions, i));
	}

	static JSONObject daySessionItem(JSONArray sessions, Integer i)
	throws Exception {
		return sessions.getJSONObject(i);
	}

	static boolean isSessionManagerDayItem(JSONObject analyticItem)
	throws Exception {
		return SESSION_MANAGER.equals(analyticItem.optString("analytic"));
	}

	static Integer sessionDayNumberOf(JSONObject analyticItem)
	throws Exception {
		return analyticItem.optInt(SESSION_DAY_NUMBER, 0);
	}

	@Override
	public long getSessionDuration() {
		return ((new Date()).getTime() - innerSessionStartTime.getValue()) / DateUtils.SECOND_IN_MILLIS;
	}


}
