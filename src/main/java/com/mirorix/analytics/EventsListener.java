/*
 * The callback contract behind EventGenerator: one method for each generate call, receiving that
 * call's arguments exactly as passed. An implementation is added through
 * EventGenerator.addAnalyticsListener. It is then called synchronously on the thread that made the
 * game's call, so slow work here delays the game.
 */
package com.mirorix.analytics;

import java.util.Map;

/**
 * Receives the game's analytics calls made through EventGenerator.
 */
public interface EventsListener {

    /**
     * No method has a default body, so each implementation must handle every event, even if only
     * by ignoring it.
     */
    void onGenerateButtonClickEvent(String buttonName);

    void onGenerateStartSceneEvent(int sceneId, String sceneName);

    void onGenerateStartLevelEvent(String levelName, String levelMode);

    void onGenerateWinLevelEvent(String levelName, String levelMode);

    void onGenerateInAppShopButtonClickEvent();

    void onGenerateInAppItemButtonClickEvent(String buttonName, String inappItemId);

    void onGenerateInAppPurchaseCompletedEvent(String inappItemName);

    void onGenerateInAppPurchaseFailedEvent(String inappItemName);

    void onGenerateInAppPurchaseCanceledEvent(String inappItemName);

    void onGenerateLootAppendEvent(String lootName, int amountLoot);

    void onGenerateLootConsumeEvent(String lootName, String actionName, int amountLoot);

    void onGenerateLevelLoseEvent(String levelName, String levelMode);

    void onGenerateAppStartEvent(String version);

    void onGenerateAppInstallEvent();

    void onGenerateGameOverEvent(String levelMode);

    void onGenerateInAppPurchaseRefundedEvent(String inappItemName);

    /**
     * Receives the boolean given to generateInAppPurchaseRestoredEvent, unchanged.
     */
    void onGenerateInAppPurchaseRestoredEvent(boolean b);

    void onGenerateLogEvent(String customEventName);

    /**
     * This overload and the one without a map are separate entries; EventGenerator calls only the
     * one that matches the game's call.
     */
    void onGenerateLogEvent(String customEventName, Map<String, String> map);

    void onGenerateLogTimedEvent(String customEventName);

    void onGenerateLogTimedEvent(String customEventName, Map<String, String> map);

    void onGenerateEndTimedEvent(String customEventName);

    /**
     * The map is the caller's own object and is shared with every other listener.
     */
    void onGenerateSetCustomData(Map<String, String> map);
}
