package com.mirorix.events;

import com.ad.wrapper.Rx;

import java.util.Map;

import rx.subjects.Subject;

/**
 * Events the SDK's own views send to the game over the wrapper bus handed to init.
 */
public final class Event {
    public static final String SHOW_INNER_IN_APP = "show_inner_in_app";
    private static final String TAG = "Event";

    /**
     * Null until init runs, so showInnerInApp before init has no bus to publish on.
     */
    private static Subject<Map<String, Object>, Map<String, Object>> events;

    private Event() {
    }

    /**
     * A later call replaces the bus.
     */
    public static void init(Subject<Map<String, Object>, Map<String, Object>> events) {
        Event.events = events;
    }

    /**
     * Asks the game to show its in-app offer.
     */
    public static void showInnerInApp() {
        Rx.publish(events, SHOW_INNER_IN_APP, TAG);
    }
}
