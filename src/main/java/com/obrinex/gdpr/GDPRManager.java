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
    private static volatile GDPRFacade GDPRFacade;

    /**
     * The facade is built on the io scheduler each time keysJson emits, and the static field is
     * replaced with the result, so it stays null until the first build completes.
     */
    public GDPRManager() {
        keysJson
                .observeOn(Schedulers.io())
                .map((JSONObject json) -> new Builder().build(json, activity))
                .subscribe(h -> GDPRFacade = h);
    }


    public void showPolicyContent() {
        if (GDPRFacade != null)
            GDPRFacade.showPolicyContent();
    }

    public void showRegisterPolicyContent() {
        if (GDPRFacade != null)
            GDPRFacade.showRegisterPolicyContent();
    }

    public String getRegisterText() {
        // Until a facade exists, text and URL getters return an empty string rather than null.
        return GDPRFacade == null ? "" : GDPRFacade.getRegisterText();
    }

    public String getBaseText() {
        return GDPRFacade == null ? "" : GDPRFacade.getBaseText();
    }

    public String getPrivacyUrl() {
        return GDPRFacade == null ? "" : GDPRFacade.getPrivacyUrl();
    }

    public String getEulaUrl() {
        return GDPRFacade == null ? "" : GDPRFacade.getEulaUrl();
    }

    public String getTosUrl() {
        return GDPRFacade == null ? "" : GDPRFacade.getTosUrl();
    }


    public boolean isPolicyReady() {
        // Before the facade is built, acceptance and readiness read as false while the two
        // "required" checks read as true, so callers treat policies as required and not yet
        // accepted.
        return GDPRFacade != null && GDPRFacade.isPolicyReady();
    }

    public boolean isRegisterPolicyAccepted() {
        return GDPRFacade != null && GDPRFacade.isRegisterPolicyAccepted();
    }
    public boolean isBasePolicyAccepted() {
        return GDPRFacade != null && GDPRFacade.isBasePolicyAccepted();
    }

    public boolean isBasePolicyRequired() {
        return GDPRFacade == null || GDPRFacade.isBasePolicyRequired();
    }

    public boolean isRegisterPolicyRequired() {
        return GDPRFacade == null || GDPRFacade.isRegisterPolicyRequired();
    }

    public void acceptBasePolicy() {
        // Accept calls made before the facade exists are dropped, not queued.
        if (GDPRFacade != null)
            GDPRFacade.acceptBasePolicy();
    }

    public void acceptRegisterPolicy() {
        if (GDPRFacade != null)
            GDPRFacade.acceptRegisterPolicy();
    }

    /**
     * Listeners go to a static handler, so they are shared across all GDPRManager instances and
     * work before the facade is built.
     */
    public void addPolicyListener(PolicyListener listener) {
        callbackHandler.subscribeEvent(listener);
    }

    public void removePolicyListener(PolicyListener listener) {
        callbackHandler.unsubscribeEvent(listener);
    }
}
