/*
 * Public entry point for policy state. The constructor turns each JSON object from keysJson into a
 * GDPRFacade on an IO thread and stores it in a static field shared by every GDPRManager. Each
 * public method forwards to that facade and returns a fallback value until the first facade is
 * built. Listeners are kept in a static callback handler, which works whether or not a facade
 * exists.
 */
package com.obrinex.gdpr;

import android.annotation.SuppressLint;

import com.obrinex.rxbase.Wrapper;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public final class GDPRManager extends Wrapper {
    public final static String BASE_FIELD = "base";
    public final static String REGISTER_FIELD = "register";
    final static String POLICY_ERROR = "policy_error";
    final static String NON_EU_POLICY_ACCEPTED = "non_eu_policy_accepted";
    final static String PRIVACY_URL = "privacy_url";
    final static String EULA_URL = "eula_url";
    final static String TOS_URL = "tos_url";

    private static GDPRCallbackHandler callbackHandler = new GDPRCallbackHandler();
    /**
     * Volatile because it is written on an IO-scheduler thread and read from whatever thread calls
     * the public methods.
     */
    private static volatile GDPRFacade facade;

    public GDPRManager() {
        // Every new GDPRManager adds another subscription, and each emission replaces the shared
        // facade with a freshly built one.
        keysJson
                .observeOn(Schedulers.io())
                .map((JSONObject json) -> new Builder().build(json, activity))
                .subscribe(h -> facade = h);
    }


    public void showPolicyContent() {
        if (facade != null)
            facade.showPolicyContent();
    }

    public void showRegisterPolicyContent() {
        if (facade != null)
            facade.showRegisterPolicyContent();
    }

    public String getRegisterText() {
        return facade == null ? "" : facade.getRegisterText();
    }

    public String getBaseText() {
        return facade == null ? "" : facade.getBaseText();
    }

    public String getPrivacyUrl() {
        return facade == null ? "" : facade.getPrivacyUrl();
    }

    public String getEulaUrl() {
        return facade == null ? "" : facade.getEulaUrl();
    }

    public String getTosUrl() {
        return facade == null ? "" : facade.getTosUrl();
    }


    public boolean isPolicyReady() {
        return facade != null && facade.isPolicyReady();
    }

    public boolean isRegisterPolicyAccepted() {
        return facade != null && facade.isRegisterPolicyAccepted();
    }
    public boolean isBasePolicyAccepted() {
        return facade != null && facade.isBasePolicyAccepted();
    }

    /**
     * With no facade yet, both required checks return true, while the ready and accepted checks
     * return false and the text and URL getters return an empty string.
     */
    public boolean isBasePolicyRequired() {
        return facade == null || facade.isBasePolicyRequired();
    }

    public boolean isRegisterPolicyRequired() {
        return facade == null || facade.isRegisterPolicyRequired();
    }

    public void acceptBasePolicy() {
        if (facade != null)
            facade.acceptBasePolicy();
    }

    public void acceptRegisterPolicy() {
        if (facade != null)
            facade.acceptRegisterPolicy();
    }

    public void addPolicyListener(PolicyListener listener) {
        callbackHandler.subscribeEvent(listener);
    }

    public void removePolicyListener(PolicyListener listener) {
        callbackHandler.unsubscribeEvent(listener);
    }
}
