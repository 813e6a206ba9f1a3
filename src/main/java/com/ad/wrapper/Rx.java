package com.ad.wrapper;

import android.app.Activity;
import android.util.Pair;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.Subject;

/**
 * The wrapper's bus over Wrapper.events (RxJava 1), the twin of com.obrinex.rxbase.Rx. An event is
 * a LinkedHashMap: "id", "sender", then the values read as key/value pairs; an odd last value goes
 * under "value". Subscriptions attach at once, so an event published right after subscribe is seen.
 */
public final class Rx {
    public static final String ID = "id";
    public static final String SENDER = "sender";
    public static final String VALUE = "value";

    private Rx() {
    }

    /**
     * Buffered, as the subject knows no backpressure and observeOn queues only a few items.
     */
    private static Observable<Map<String, Object>> events(String eventName) {
        // An event with a null id never matches, but a null eventName throws NullPointerException
        // here.
        return Wrapper.events
                .filter(e -> eventName.equals(e.get(ID)))
                .onBackpressureBuffer();
    }

    private static <T> Observable<T> values(String eventName, Class<T> clazz) {
        // A missing "value" key gives null, which cast lets through; a value of another type ends
        // the stream with ClassCastException.
        return events(eventName)
                .map(e -> e.get(VALUE))
                .cast(clazz);
    }

    public static Observable<Map<String, Object>> subscribe(String eventName) {
        // Handlers run on the Android main thread, after the buffer.
        return events(eventName).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> subscribe(String eventName, Class<T> clazz) {
        return values(eventName, clazz).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Void> subscribeVoid(String eventName) {
        // Only the occurrence counts; each event becomes a null Void item.
        return events(eventName)
                .map(e -> (Void) null)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Activity> subscribeToLifecycle(String eventName) {
        return subscribe(eventName, Activity.class);
    }

    public static Observable<Map<String, Object>> subscribeOnComputation(String eventName) {
        // Same filter and buffer, but handlers run on the computation pool, not the main thread.
        return events(eventName).observeOn(Schedulers.computation());
    }

    public static <T> Observable<T> subscribeOnComputation(String eventName, Class<T> clazz) {
        return values(eventName, clazz).observeOn(Schedulers.computation());
    }

    public static Observable<String> subscribePublisher(String eventName) {
        // A non-String sender ends the stream with ClassCastException; a missing one gives null.
        return events(eventName)
                .map(e -> (String) e.get(SENDER))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The sender with a HashMap copy of the event less "id" and "sender"; the shared event is left
     * as it is for the other subscribers.
     */
    public static Observable<Pair<String, Map<String, Object>>> subscribePublisherWithMap(String eventName) {
        return events(eventName)
                .map(e -> {
                    Map<String, Object> data = new HashMap<>(e);
                    data.remove(ID);
                    data.remove(SENDER);
                    // The sender is read from the original event, as the copy no longer has it.
                    return Pair.create((String) e.get(SENDER), data);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void publish(String eventName, String sender, Object... values) {
        publish(Wrapper.events, eventName, sender, values);
    }

    /**
     * Example: ("e", "s", "a", 1, "b") gives {id=e, sender=s, a=1, value=b}. Later keys overwrite
     * earlier ones.
     */
    public static void publish(Subject<Map<String, Object>, Map<String, Object>> subject,
                               String eventName, String sender, Object... values) {
        Map<String, Object> event = new LinkedHashMap<>();
        // Put first, so a values pair keyed "id" or "sender" overwrites them.
        event.put(ID, eventName);
        event.put(SENDER, sender);
        // Steps by two with values[i] as the key; a non-String key throws ClassCastException
        // before anything is emitted.
        for (int i = 0; i < values.length; i += 2) {
            if (i + 1 < values.length) {
                event.put((String) values[i], values[i + 1]);
            } else {
                event.put(VALUE, values[i]);
            }
        }
        // Emitted on the caller's thread; subscribers change thread only through observeOn.
        subject.onNext(event);
    }
}
