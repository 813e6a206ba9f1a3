/*
 * The consent operations that GDPRManager forwards to the policy handler through GDPRFacade.
 */
package com.obrinex.gdpr;

/** The consent calls GDPRManager forwards, through GDPRFacade, to the handler. */
interface Facade {
    void showPolicyContent();

    void showRegisterPolicyContent();

    String getRegisterText();

    String getPrivacyUrl();

    String getEulaUrl();

    String getTosUrl();

    /**
     * Tells whether the policy is ready, before the show calls are made.
     */
    boolean isPolicyReady();

    boolean isRegisterPolicyAccepted();

    boolean isBasePolicyAccepted();

    boolean isBasePolicyRequired();

    boolean isRegisterPolicyRequired();

    void acceptBasePolicy();

    void acceptRegisterPolicy();

    String getBaseText();
}
