package com.obrinex.gdpr;

/** Consent callbacks, registered through GDPRManager.addPolicyListener. */
public interface PolicyListener {
    /** @param id "base" or "register" */
    void onPolicyAccepted(String id);

    /**
     * Gets an id like onPolicyAccepted.
     */
    void onPolicyError(String id);

    void onPolicyRevoked(String id);

    void onPolicyShown();

    void onPolicyReady();
}
