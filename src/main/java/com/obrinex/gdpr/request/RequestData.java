/*
 * Holds the main and reserve domain, the public API key and the language for the GDPR request,
 * read from a JSON config object. The constructor fails fast with a RuntimeException when any
 * config key is missing or the language is null or empty. A constructed instance therefore always
 * has all four values set, and they cannot change afterwards.
 */
package com.obrinex.gdpr.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestData {

    private final static String TAG = "eco-gdpr-request";
    private static final String MAIN_PRIVACY_DOMAIN = "main_privacy_domain";
    private static final String RESERVE_PRIVACY_DOMAIN = "reserve_privacy_domain";
    private static final String PUBLIC_API_KEY = "public_api_key";


    private final String mainPrivacyDomain;
    private final String reservePrivacyDomain;
    private final String publicApiKey;
    private final String language;

    public RequestData(final JSONObject keyJson, final String language) throws RuntimeException {
        try {
            // getString throws JSONException for a missing key and converts non-string values to
            // strings. Any of the three missing keys ends up in the single catch below.
            this.mainPrivacyDomain = keyJson.getString(MAIN_PRIVACY_DOMAIN);
            this.reservePrivacyDomain = keyJson.getString(RESERVE_PRIVACY_DOMAIN);
            this.publicApiKey =  keyJson.getString(PUBLIC_API_KEY);
        } catch (JSONException e) {
            throw new RuntimeException("Not found parameters for gdpr request in: " + keyJson.toString());
        }

        if(language == null || language.isEmpty()) {
            throw new RuntimeException("Language in gdpr request is undefined");
        }

        this.language = language;
    }

    public String getMainPrivacyDomain() {
        return mainPrivacyDomain;
    }

    public String getReservePrivacyDomain() {
        return reservePrivacyDomain;
    }

    public String getPublicApiKey() {
        return publicApiKey;
    }

    public String getLanguage() {
        return language;
    }
}
