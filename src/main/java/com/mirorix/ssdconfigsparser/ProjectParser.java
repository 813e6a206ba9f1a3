package com.mirorix.ssdconfigsparser;

import android.content.Context;

import com.obrinex.utils.AssetsUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The project config from the assets: am_project.txt, or config_scheme.txt when the first is empty
 * or missing (the files AdManager and Banner read). Read once; a getter whose key is missing throws
 * JSONException, and its caller falls back to its default.
 */
public final class ProjectParser {
    private static final String AM_PROJECT = "am_project.txt";
    private static final String CONFIG_SCHEME = "config_scheme.txt";

    /**
     * Cached for the life of the process; asset changes after the first successful read are not
     * seen.
     */
    private static ProjectParser instance;

    private final JSONObject project;

    private ProjectParser(JSONObject project) {
        this.project = project;
    }

    /**
     * synchronized so two first callers don't both read and parse the files.
     */
    public static synchronized ProjectParser getInstance(Context context) throws IOException, JSONException {
        if (instance == null) {
            String json = AssetsUtils.getAllFileData(context, AM_PROJECT);
            // The fallback file is read only when the first one yields nothing.
            if (json.isEmpty()) {
                json = AssetsUtils.getAllFileData(context, CONFIG_SCHEME);
            }
            if (json.isEmpty()) {
                // Nothing is cached on failure, and the same holds when the JSON parse below
                // throws, so the next call reads the files again.
                throw new IOException("No project config: " + AM_PROJECT + " and " + CONFIG_SCHEME + " are empty or missing");
            }
            instance = new ProjectParser(new JSONObject(json));
        }
        return instance;
    }

    public boolean getDisableAutoInterstitial() throws JSONException {
        // getBoolean also accepts the strings "true" and "false" in any case.
        return project.getBoolean("disable_auto_interstitial");
    }

    public boolean getCrossAd() throws JSONException {
        return project.getBoolean("cross_ad");
    }

    public String getVerticalBannerPosition() throws JSONException {
        // A non-string value comes back as its text; for example, 5 gives "5".
        return project.getString("vertical_banner_position");
    }

    public String getHorizontalBannerPosition() throws JSONException {
        return project.getString("horizontal_banner_position");
    }
}
