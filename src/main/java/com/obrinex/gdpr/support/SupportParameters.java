/*
 * Reads GDPR support settings from a JSON object once, at construction, into final fields exposed
 * through getters. A missing or mistyped key aborts construction with a RuntimeException that
 * carries the whole JSON text.
 */
package com.obrinex.gdpr.support;

import android.content.pm.ActivityInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters for GDPR support
 */
public final class SupportParameters {

    //region Vars
    private final String gdprSupport;
    private final boolean authGdpr;
    private final int orientation;
    //endregion


    public SupportParameters(JSONObject keyJson) throws RuntimeException {

        try {
            this.gdprSupport = keyJson.getString("gdpr_support");
            this.authGdpr = keyJson.getBoolean("auth_gdpr");
            // Only the exact, case-sensitive value "portrait" gives sensor portrait. Any other
            // string, such as "Portrait" or "landscape", gives sensor landscape.
            this.orientation = keyJson.getString("orientation").equals("portrait") ?
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT :
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } catch (JSONException e) {
            throw new RuntimeException("Not found parameters for support gdpr: " + keyJson.toString());
        }
    }

    public String getGdprSupport() {
        return gdprSupport;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isAuthGdpr() {
        return authGdpr;
    }
}
