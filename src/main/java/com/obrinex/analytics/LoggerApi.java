package com.obrinex.analytics;

import java.util.Map;

/**
 * Event and revenue logging handed out by {@link Analytic#getLogger()}.
 */
public interface LoggerApi {
    void logEvent(String eventName);

    /**
     * Values are Objects, unlike the String maps of EventsListener.
     */
    void logEvent(String eventName, Map<String, Object> parameters);

    void logRevenue(String productID, float price, int quantity);

    /**
     * Adds type, receipt and parameters to what logRevenue takes.
     */
    void logRevenueWithData(String productID, float price, int quantity, String type, String receipt, Map<String, Object> parameters);
}
