/*
 * A static fan-out hub for the game's analytics calls. Each generate method walks one shared
 * listener list and calls the matching EventsListener method with the same arguments, in the order
 * the listeners were added. No listener can be removed. A call made before any listener is added
 * reaches nobody and is not buffered, so listeners must be added before the first event they need
 * to see.
 */
package com.mirorix.analytics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The static calls the game's scripts make for analytics; each is handed to every listener added.
 */
public final class EventGenerator {

    /**
     * The copy-on-write list lets listeners be added from any thread while a loop is running. Each
     * loop walks the snapshot that existed when it began, so a listener added during a dispatch
     * first hears the next event.
     */
    private static final List<EventsListener> listeners = new CopyOnWriteArrayList<>();

    private EventGenerator() {
    }

    /**
     * Nothing removes duplicates, so adding the same listener twice makes it receive every event
     * twice.
     */
    public static void addAnalyticsListener(EventsListener listener) {
        listeners.add(listener);
    }

    public static void generateButtonClickEvent(String buttonName) {
        // Listeners run one after another on the caller's thread. If one throws, the loop stops:
        // later listeners miss that event and the exception reaches the game's caller.
        for (EventsListener l : listeners) l.onGenerateButtonClickEvent(buttonName);
    }

    public static void generateStartSceneEvent(int sceneId, String sceneName) {
        for (EventsListener l : listeners) l.onGenerateStartSceneEvent(sceneId, sceneName);
    }

    public static void generateStartLevelEvent(String levelName, String levelMode) {
        for (EventsListener l : listeners) l.onGenerateStartLevelEvent(levelName, levelMode);
    }

    public static void generateWinLevelEvent(String levelName, String levelMode) {
        for (EventsListener l : listeners) l.onGenerateWinLevelEvent(levelName, levelMode);
    }

    public static void generateInAppShopButtonClickEvent() {
        for (EventsListener l : listeners) l.onGenerateInAppShopButtonClickEvent();
    }

    public static void generateInAppItemButtonClickEvent(String buttonName, String inappItemId) {
        for (EventsListener l : listeners) l.onGenerateInAppItemButtonClickEvent(buttonName, inappItemId);
    }

    public static void generateInAppPurchaseCompletedEvent(String inappItemName) {
        for (EventsListener l : listeners) l.onGenerateInAppPurchaseCompletedEvent(inappItemName);
    }

    public static void generateInAppPurchaseFailedEvent(String inappItemName) {
        for (EventsListener l : listeners) l.onGenerateInAppPurchaseFailedEvent(inappItemName);
    }

    public static void generateInAppPurchaseCanceledEvent(String inappItemName) {
        for (EventsListener l : listeners) l.onGenerateInAppPurchaseCanceledEvent(inappItemName);
    }

    public static void generateLootAppendEvent(String lootName, int amountLoot) {
        for (EventsListener l : listeners) l.onGenerateLootAppendEvent(lootName, amountLoot);
    }

    public static void generateLootConsumeEvent(String lootName, String actionName, int amountLoot) {
        for (EventsListener l : listeners) l.onGenerateLootConsumeEvent(lootName, actionName, amountLoot);
    }

    public static void generateLevelLoseEvent(String levelName, String levelMode) {
        for (EventsListener l : listeners) l.onGenerateLevelLoseEvent(levelName, levelMode);
    }

    public static void generateAppStartEvent(String version) {
        for (EventsListener l : listeners) l.onGenerateAppStartEvent(version);
    }

    public static void generateAppInstallEvent() {
        for (EventsListener l : listeners) l.onGenerateAppInstallEvent();
    }

    public static void generateGameOverEvent(String levelMode) {
        for (EventsListener l : listeners) l.onGenerateGameOverEvent(levelMode);
    }

    public static void generateInAppPurchaseRefundedEvent(String inappItemName) {
        for (EventsListener l : listeners) l.onGenerateInAppPurchaseRefundedEvent(inappItemName);
    }

    /**
     * The flag is handed on unchanged; its meaning is left to the listeners.
     */
    public static void generateInAppPurchaseRestoredEvent(boolean b) {
        for (EventsListener l : listeners) l.onGenerateInAppPurchaseRestoredEvent(b);
    }

    public static void generateLogEvent(String customEventName) {
        for (EventsListener l : listeners) l.onGenerateLogEvent(customEventName);
    }

    /**
     * Every listener gets the same map reference, so a listener that changes the map changes what
     * the listeners after it see.
     */
    public static void generateLogEvent(String customEventName, Map<String, String> map) {
        for (EventsListener l : listeners) l.onGenerateLogEvent(customEventName, map);
    }

    /**
     * The timed variants only forward. Pairing a start with generateEndTimedEvent by the same name
     * is left to each listener.
     */
    public static void generateLogTimedEvent(String customEventName) {
        for (EventsListener l : listeners) l.onGenerateLogTimedEvent(customEventName);
    }

    public static void generateLogTimedEvent(String customEventName, Map<String, String> map) {
        for (EventsListener l : listeners) l.onGenerateLogTimedEvent(customEventName, map);
    }

    public static void generateEndTimedEvent(String customEventName) {
        for (EventsListener l : listeners) l.onGenerateEndTimedEvent(customEventName);
    }

    /**
     * The custom-data map is passed by reference, as in the logging overload above.
     */
    public static void generateSetCustomData(Map<String, String> map) {
        for (EventsListener l : listeners) l.onGenerateSetCustomData(map);
    }
}
