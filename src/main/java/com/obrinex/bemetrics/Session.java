/*
 * Turns analytics events into JSON strings and stores them in blocks keyed by a rotating id. A
 * static initializer wires event-bus topics, and their held-back copies, into a shared replay
 * buffer, logEventBehavior. Once BeMetrics' init subjects have each emitted, every buffered and
 * later event becomes a JSON line in eventsWriter and is saved under the current requestId. A
 * 15-second timer issues a new UUID block id and has sendEvent hand stored block ids to an
 * OldBlocksSender, which only acts after the policy is accepted. Session instances set the shared
 * device parameters and session id and push events directly; all streams and this state are
 * static, so every instance shares them.
 */
package com.obrinex.bemetrics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CheckResult")
class Session {

    static final String TAG = "bemetrics-session";
    /**
     * Timer period in milliseconds for rotating the block id and retrying stored blocks: 15 * 1000
     * = 15000 ms, so a new id every 15 seconds after the first one at subscription.
     */
    static final long DEFAULT_INTERVAL_BETWEEN_REQUESTS = 15 * 1000;
    static final String FIELD_EVENT_NAME = "Event";
    static final String BEMETRICS = "bemetrics";

    private String appId;
    private Context context;
    private static GeneralEventsParameters generalEventsParameters;

    /**
     * Has no initial value, and the send stream below skips its first emission, so the first
     * sender published is dropped.
     */
    private static BehaviorSubject<OldBlocksSender> oldBlocksSender = BehaviorSubject.create();
    /**
     * Starts with an empty string that the save stream skips; each later value is one serialized
     * event.
     */
    private static BehaviorSubject<String> eventsWriter = BehaviorSubject.createDefault("");
    /**
     * Keeps the last 100 events so that the switchMap after the init gate replays those logged
     * before initialization; anything older than the last 100 is lost.
     */
    private static ReplaySubject<Pair<String, Map<String, Object>>> logEventBehavior = ReplaySubject.createWithSize(100);
    /**
     * Session id in epoch seconds; starts at 0, is set by the constructor and set again when the
     * init gate opens, and is written into each event's session_id.
     */
    private static BehaviorSubject<Long> sid = BehaviorSubject.createDefault(0L);
    private static BehaviorSubject<Boolean> disableAd = BehaviorSubject.createDefault(false);
    /**
     * Latches true once a Session's policy status emits true; nothing in this class sets it back
     * to false.
     */
    private static BehaviorSubject<Boolean> policyAccepted = BehaviorSubject.createDefault(false);
    /**
     * Current block id; it has no initial value, so saving events waits until the timer publishes
     * the first UUID.
     */
    private static BehaviorSubject<String> requestId = BehaviorSubject.create();

    static {

        // Each topic is read both live and from the held-back copies, matched on the "id" key. App
        // start, install and hide names are dropped here; those reach the buffer through
        // logAppOpenEvent, logAppInstallEvent and logAppHideEvent instead.
        Observable<Map<String, Object>> systemLogTechEvents = Observable.mergeArray(
                Rx.subscribe("analytic_system_event"),
                missedEvents().filter(event -> event.get("id").equals("analytic_system_event")),

                Rx.subscribe("analytic_log_event"),
                missedEvents().filter(event -> event.get("id").equals("analytic_log_event")),

                Rx.subscribe("analytic_tech_event"),
                missedEvents().filter(event -> event.get("id").equals("analytic_tech_event")))
                .filter(e -> !e.get("event_name").equals(Event.APP_START_SYS.getName()))
                .filter(e -> !e.get("event_name").equals(Event.APP_INSTALL_SYS.getName()))
                .filter(e -> !e.get("event_name").equals(Event.APP_HIDE_SYS.getName()));

        // Any mapping error, such as a "map" value that is not a Map, is rethrown from the error
        // callback rather than swallowed.
        systemLogTechEvents.map(Session::makeMap)
                .subscribe(p -> logEventBehavior.onNext(p), e -> {
                    throw new OnErrorNotImplementedException(e);
                });

        Observable.merge(Rx.subscribe("analytic_log_timed_event"),
                missedEvents().filter(event -> event.get("id").equals("analytic_log_timed_event")))
                .map(Session::makeMap)
                .subscribe(p -> logEventBehavior.onNext(p), e -> {
                    throw new OnErrorNotImplementedException(e);
                });

        // Custom events are kept only when their "analytic" field equals "bemetrics"; ad events
        // pass without that check.
        Observable.merge(
                Rx.subscribe("analytic_ad_event"),
                missedEvents().filter(event -> event.get("id").equals("analytic_ad_event")),
                Rx.subscribe("analytic_custom_event").filter(e -> e.get("analytic").equals(BEMETRICS)),
                missedEvents().filter(event -> event.get("id").equals("analytic_custom_event"))
                        .filter(e -> e.get("analytic").equals(BEMETRICS)))
                .map(e -> makeMap(e))
                .subscribe(p -> logEventBehavior.onNext(p), e -> {
                    throw new OnErrorNotImplementedException(e);
                });

        Observable.merge(Rx.subscribe("analytic_error_event"),
                missedEvents().filter(event -> event.get("id").equals("analytic_error_event")))
                .map(e -> makeMap(e))
                .subscribe(p -> logEventBehavior.onNext(p), e -> {
                    throw new OnErrorNotImplementedException(e);
                });

                // startWith(0L) makes the first id appear at subscription rather than after 15 s.
                // Each tick publishes the new id before sendEvent runs, so sendEvent's
                // requestId.take(1) sees the fresh id, and events saved afterwards go into the new
                // block.
                Observable.interval(DEFAULT_INTERVAL_BETWEEN_REQUESTS, TimeUnit.MILLISECONDS)
                .startWith(0L)
                .doOnNext(tick -> Logger.v(TAG, "generateBlockId " + tick + " " + Thread.currentThread().getName()))
                .flatMap(i -> generateBlockId())
                .doOnNext(id -> requestId.onNext(id)) // publish new block id
                .doOnNext(id -> sendEvent()) // send old blocks
                .doOnError(error -> Logger.e(TAG, error.getMessage()))
                .subscribe(id -> Logger.d(TAG, "start send oldBlock"), e -> e.printStackTrace());

        // Acts as a gate: zip waits until the three BeMetrics init subjects and the first logged
        // event have each emitted, and take(1) keeps only that first set. sid is then reset to the
        // current time, and switchMap resubscribes to the replay buffer. That re-delivers up to
        // 100 buffered events, including the one zip consumed, and then every new one, all
        // carrying the new sid.
        Observable.zip(BeMetrics.eventParamsInit, logEventBehavior, BeMetrics.appJson, BeMetrics.appConfig,
                (init, log, json, config) -> log)
                .take(1)
                .doOnNext(a -> sid.onNext(GeneralEventsParameters.getSystemTimeInSeconds()))
                .switchMap(a -> logEventBehavior)
                .doOnNext(v -> Logger.d("logevent", v.first))
                .map(Session::makeEventProperties)
                .map(Session::makeEventString)
                .subscribe(p -> eventsWriter.onNext(p), e -> {
                    throw new OnErrorNotImplementedException(e);
                });

        // withLatestFrom drops senders until policyAccepted has emitted true. After that, a sender
        // is given the stored block ids only when there is at least one.
        oldBlocksSender.skip(1)
                .withLatestFrom(policyAccepted
                        .filter(isAccepted -> isAccepted)
                        .take(1), (sender, accepted) -> sender)
                .filter(sender -> !BeMetrics.eventsStorage.readBlocksIds().isEmpty())
                .doOnNext(sender -> sender.send(BeMetrics.eventsStorage.readBlocksIds()))
                .doOnNext(x -> Logger.d(TAG, "try send old blocks. current: " + (requestId.hasValue() ? requestId.getValue() : null)))
                .subscribe();

        // skip(1) drops the initial empty string; each event string is saved under whichever block
        // id requestId holds at that moment.
        eventsWriter.skip(1)
                .flatMap(s -> requestId.take(1)
                        .doOnNext(id ->  BeMetrics.eventsStorage.save(id, s))
                        .map(id -> s))
                .subscribe(s -> Logger.d(TAG, s));

    }

    /**
     * BeMetrics resends each held-back event whole under "value"; this hands on that event.
     */
    private static Observable<Map<String, Object>> missedEvents() {
        return Rx.subscribe(BeMetrics.MISSED_EVENT).map(e -> (Map<String, Object>) e.get(Rx.VALUE));
    }

    private static Observable<String> generateBlockId() {
        // A fresh random UUID string per call, used as a block id.
        return Observable.just(UUID.randomUUID()).map(uuid -> uuid.toString());
    }

    static void sendEvent() {
        // Takes the first activity BeMetrics.getActivity emits and the current block id, then
        // publishes a new OldBlocksSender pairing them.
        BeMetrics.getActivity().take(1)
                .flatMap(activity -> requestId.take(1)
                        .doOnNext(id -> oldBlocksSender.onNext(new OldBlocksSender(activity, id))))
                .subscribe(f -> Logger.d(TAG, "oldBlocksSender handl"), e -> Logger.e(TAG, e.getMessage()));
    }

    /**
     * A missing "map" gives an empty property map; a value that is not a Map makes the cast throw
     * and ends the subscription.
     */
    static Pair<String, Map<String, Object>> makeMap(Map<String, Object> e) {
        String event_name = (String) e.get("event_name");
        Map<String, Object> customData = (Map<String, Object>) e.get("map");
        // The properties are copied into a new HashMap, so later changes to the caller's map do
        // not alter the queued event.
        Map<String, Object> map = new HashMap<>();
        if (customData != null)
            map.putAll(customData);
        return Pair.create(event_name, map);
    }

    /**
     * Turns each property into a {name, type, value} JSON object. Values become strings, with
     * Boolean true/false written as "1"/"0". The type comes from the value's class name: an
     * Integer gives "INTEGER" and so "int", and a Double gives "float". A class with no Type
     * constant, or a null value whose getClass throws, keeps "string". A null property map gives
     * an empty array.
     */
    static Pair<String, JSONArray> makeEventProperties(Pair<String, Map<String, Object>> pairEventAndMap) {
        JSONArray data = new JSONArray();
        if (pairEventAndMap.first.equals("analytic_error_event"))
            data = new JSONArray();

        if (pairEventAndMap.second != null)
            for (Map.Entry entry : pairEventAndMap.second.entrySet()) {
                JSONObject property = new JSONObject();
                try {
                    property.put("name", entry.getKey());
                    String type = "string";
                    String value = "" + (entry.getValue() instanceof Boolean ? ((Boolean) entry.getValue() ? 1 : 0) : entry.getValue());

                    try {
                        // Class.toString gives "class java.lang.Integer" and the like, so the last
                        // dot-separated part is the simple class name.
                        String[] fullTypeName = entry.getValue().getClass().toString().split("\\.");
                        String typeName = fullTypeName[fullTypeName.length - 1].toUpperCase();
                        Type valueType = Type.valueOf(typeName);
                        type = valueType.type;
                    } catch (Exception e) {
                        Logger.d(TAG, e.getMessage());
                    }
                    property.put("type", type);
                    property.put("value", value);

                    data.put(property);
                } catch (JSONException jex) {
                    jex.printStackTrace();
                    Logger.d(TAG, jex.getStackTrace().toString());
                }


            }
        return Pair.create(pairEventAndMap.first, data);
    }

    /**
     * Builds one event line. It bumps BeMetrics.numberEvents and uses the new count as
     * sequence_number, stamps the current sid and time, and adds device, app and config fields. It
     * reads the static generalEventsParameters, so a Session must have been constructed first.
     */
    static String makeEventString(Pair<String, JSONArray> pairEventAndProperties) {
        BeMetrics.numberEvents.onNext(1 + BeMetrics.numberEvents.getValue());
        JSONObject jo = new JSONObject();

        boolean customEvent = true;
        try {
            // An event is custom unless its upper-cased name matches an Event constant. For
            // example, "app_crash_sys" maps to APP_CRASH_SYS and gives false, while a name like
            // "level_up" makes valueOf throw and stays true.
            customEvent = Event.valueOf(pairEventAndProperties.first.toUpperCase()).getIsCustom();
        } catch (Exception ignore){
            //it's custom event
        }

        Logger.d(TAG, "\n MAKE EVENT STRING");
        try {
            // session_id is the sid set when the gate opened, while timestamp is taken when this
            // line is built.
            jo.put("session_id", sid.getValue());
            jo.put("event_name", pairEventAndProperties.first);
            jo.put("event_properties", pairEventAndProperties.second);
            jo.put("timestamp", GeneralEventsParameters.getSystemTimeInSeconds());
            jo.put("sequence_number", BeMetrics.numberEvents.getValue());
            jo.put("device_manufacturer", generalEventsParameters.getManufacture());
            jo.put("device_model", generalEventsParameters.getModel());
            jo.put("os_name", generalEventsParameters.getOS());
            jo.put("platform", BeMetrics.getPlatform());
            jo.put("config_group_id", BeMetrics.getConfigGroupId());
            jo.put("os_version", generalEventsParameters.getOSVersion());
            jo.put("country", generalEventsParameters.getCountry());
            jo.put("language", generalEventsParameters.getLocale());
            jo.put("timezone_offset", generalEventsParameters.getTimezoneOffset());
            jo.put("connection_type", GeneralEventsParameters.getConnectionType());
            jo.put("timezone", generalEventsParameters.getTimezoneId());
            jo.put("carrier_name", generalEventsParameters.getCarrierName());
            jo.put("device_id", generalEventsParameters.getDeviceId());
            jo.put("device_name", generalEventsParameters.getDeviceName());
            jo.put("device_idfv", generalEventsParameters.getAndroidId());
            jo.put("device_idfa", generalEventsParameters.getGaidId());
            jo.put("screen_height", generalEventsParameters.getScreenHeight());
            jo.put("screen_width", generalEventsParameters.getScreenWidth());
            jo.put("bundle_id", generalEventsParameters.getBundle());
            jo.put("inner_id", BeMetrics.getInnerId());
            jo.put("version_name", BeMetrics.getMarketVersion());
            jo.put("technical_version", BeMetrics.getTechVersion());
            jo.put("library", BeMetrics.library.getValue().toString());
            jo.put("disable_ad", disableAd.getValue());
            jo.put("custom", customEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException stops filling fields, but the partly built object is still returned.
        return jo.toString();
    }


    /**
     * Sets the shared device parameters and a new sid, then forwards only true policy statuses
     * into policyAccepted. Because everything it writes is static, a second Session replaces the
     * first one's parameters and sid.
     */
    public Session(Context context, String appId, BehaviorSubject<Boolean> policyStatus){
        this.context = context;
        this.appId = appId;
        generalEventsParameters = GeneralEventsParameters.getInstance(context);

        sid.onNext(GeneralEventsParameters.getSystemTimeInSeconds());
        Log.d(TAG, "new session " + sid);

        policyStatus
                .filter(status -> status)
                .subscribe(status -> policyAccepted.onNext(status));

    }

    public Context getContext() {
        return context;
    }

    public Long getSid() {
        return sid.getValue();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    /**
     * params may be null, and makeMap is not applied on this path, so the map goes into the buffer
     * as given; makeEventProperties treats null as no properties.
     */
    public void logEvent(String eventName, Map<String, Object> params) {
        logEventBehavior.onNext(Pair.create(eventName, params));
    }

    /**
     * Logged exactly like an untimed event with no properties.
     */
    public void logTimedEvent(String eventName) {
        logEvent(eventName, null);
    }

    /**
     * The bus-fed stream drops this name, so this call is how app_install_sys reaches the buffer
     * in this class.
     */
    public void logAppInstallEvent() {
        logEventBehavior.onNext(Pair.create(Event.APP_INSTALL_SYS.getName(), null));
    }

    public void logAppOpenEvent() {
        logEventBehavior.onNext(Pair.create(Event.APP_START_SYS.getName(), null));
    }

    public void logAppHideEvent() {
        logEventBehavior.onNext(Pair.create(Event.APP_HIDE_SYS.getName(), null));
    }

    /**
     * Stores the thread description followed by the full cause chain in one "stacktrace" property
     * of an app_crash_sys event.
     */
    public void logAppCrashEvent(Thread t, Throwable tr) {
        String stacktrace = t.toString() + "\n" + getStackTrace(tr, new StringBuilder(), "", null);

        Map<String, Object> properties = new HashMap<>();
        properties.put("stacktrace", stacktrace);

        logEventBehavior.onNext(Pair.create(Event.APP_CRASH_SYS.getName(), properties));
    }

    /**
     * Holds causes already printed so a cause is not printed twice, which also stops a cyclic
     * cause chain from recursing forever; it is an instance field and is not cleared between
     * calls.
     */
    private List<Throwable> causeList = new ArrayList<>();

    /**
     * Follows the JVM trace layout: the exception line, its frames, then "Caused by:" for the
     * cause, with this stack passed as parent so shared tail frames collapse. For example, a cause
     * with 5 frames whose last 3 match the parent's prints 2 "at" lines and "... 3 more".
     */
    private String getStackTrace(Throwable e, StringBuilder err, String indent, StackTraceElement[] parentStack) {

        err.append(e.toString());
        err.append("\n");

        StackTraceElement[] stack = e.getStackTrace();

        if (stack != null) {
            // Compute number of frames in common between this and parent
            int duplicates = parentStack != null ? countDuplicates(stack, parentStack) : 0;

            // Output the stack elements, omitting common frames
            int endOmitted = duplicates;
            for (int i = 0; i < stack.length - endOmitted; i++) {
                err.append(indent);
                err.append("\tat ");
                err.append(stack[i].toString());
                err.append("\n");
            }
            if (duplicates > 0) {
                err.append(indent);
                err.append("\t... ");
                err.append(duplicates);
                err.append(" more\n");
            }
        }

        Throwable cause = e.getCause();
        // A cause that is the exception itself or is already listed is skipped, which ends the
        // recursion.
        if (cause != null && cause != e && !causeList.contains(cause)) {
            causeList.add(cause);
            err.append(indent);
            err.append("Caused by: ");
            err.append(getStackTrace(cause, new StringBuilder(), indent, stack));
        }

        return err.toString();
    }


    /**
     * Counts matching frames from the bottom of both stacks until the first mismatch. For example,
     * current [a,b,x,y] and parent [c,x,y] compare y=y, then x=x, then b≠c, giving 2.
     */
    private static int countDuplicates(StackTraceElement[] currentStack, StackTraceElement[] parentStack) {

        int duplicates = 0;
        int parentIndex = parentStack.length;
        int i = currentStack.length;

        while ((--i >= 0) && (--parentIndex >= 0)) {
            StackTraceElement parentFrame = parentStack[parentIndex];
            if (parentFrame.equals(currentStack[i])) {
                duplicates++;
            } else break;
        }
        return duplicates;
    }

    /**
     * Maps a value's simple class name, upper-cased, to the type label written with each property:
     * whole numbers and booleans are "int", floating types "float", and chars and strings
     * "string".
     */
    public enum Type{
        BOOLEAN("int"),
        BYTE("int"),
        SHORT("int"),
        INTEGER("int"),
        LONG("int"),
        CHAR("string"),
        STRING("string"),
        FLOAT("float"),
        DOUBLE("float");

        private String type;

        Type(String type){
            this.type = type;
        }

        /**
         * Turns a value into the form its label names: booleans to 1/0, Short to int, Long clamped
         * to the int range (3000000000L gives 2147483647), Double to float, and chars and strings
         * to String. BYTE, INTEGER and FLOAT values pass unchanged. The cast throws if o is not of
         * the constant's type.
         */
        public Object convert(Object o){
            switch (this){
                case BOOLEAN:
                    o = (Boolean)o ? 1 : 0;
                    break;
                case SHORT:
                    o = ((Short) o).intValue();
                    break;
                case LONG:
                    o = (long)o > Integer.MAX_VALUE?
                            Integer.MAX_VALUE :
                            (long)o < Integer.MIN_VALUE ?
                                    Integer.MIN_VALUE :
                                    ((Long) o).intValue();
                    break;
                case CHAR:
                    o = o.toString();
                    break;
                case STRING:
                    o = o.toString();
                    break;
                case DOUBLE:
                    o = ((Double) o).floatValue();
                    break;
                default: break;
            }
            return o;
        }
    }

    /**
     * Built-in system event names. makeEventString finds them by upper-casing an event name, so
     * each constant's identifier must equal its name string upper-cased. Each constant listed is
     * marked non-custom.
     */
    public enum Event{

        APP_INSTALL_SYS("app_install_sys", false),
        APP_START_SYS("app_start_sys", false),
        APP_HIDE_SYS("app_hide_sys", false),
        ADS_SHOW_SYS("ads_show_sys", false),
        ADS_CLICK_SYS("ads_click_sys", false),
        ADS_CLOSE_SYS("ads_close_sys", false),
        REWARD_SHOW_SYS("reward_show_sys", false),
        REWARD_CLICK_SYS("reward_click_sys", false),
        REWARD_CLOSE_SYS("reward_close_sys", false),
        REWARD_COMPLETE_SYS("reward_complete_sys", false),
        POLICY_ACCEPT_SYS("policy_accept_sys", false),
        POLICY_REVOKE_SYS("policy_revoke_sys", false),
        APP_CRASH_SYS("app_crash_sys", false);

        private String name;
        private boolean isCustom;

        Event(String name, boolean isCustom){
            this.name = name;
            this.isCustom = isCustom;
        }

        public String getName() {
            return name;
        }
        public boolean getIsCustom(){
            return isCustom;
        }
    }
}
