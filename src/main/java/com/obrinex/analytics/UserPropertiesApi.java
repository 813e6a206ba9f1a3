/*
 * A fluent editor for user properties: set, setOnce, unset, add, append and prepend each return
 * the API so edits can be chained. apply() then sends them.
 */
package com.obrinex.analytics;

import java.util.Map;

import org.json.JSONObject;

/**
 * User properties handed out by {@link Analytic#getUserProperties()}; changes are sent on apply().
 */
public interface UserPropertiesApi {
    UserPropertiesApi set(String property, Object value);

    UserPropertiesApi setOnce(String property, Object value);

    UserPropertiesApi unset(String property);

    UserPropertiesApi add(String property, int value);

    UserPropertiesApi append(String property, Object value);

    UserPropertiesApi prepend(String property, Object value);

    /**
     * Ends a chain of edits. Edits made without a following apply() are not sent.
     */
    void apply();

    void clearUserProperties();

    void setUserProperties(JSONObject properties);

    void setUserProperties(Map properties);
}
