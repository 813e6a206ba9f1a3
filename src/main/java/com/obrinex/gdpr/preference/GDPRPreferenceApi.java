package com.obrinex.gdpr.preference;

/** Where the consent flags and policy URLs are kept between starts. */
public interface GDPRPreferenceApi {
    /**
     * These only ever mark a policy accepted; this interface has no call to clear a flag.
     */
    void setBasePolicyAcceptStatus();

    void setRegisterPolicyAcceptStatus();

    void saveTosUrl(String url);

    void saveEulaUrl(String url);

    void savePrivacyUrl(String url);

    boolean getBasePolicyAcceptStatus();

    boolean getRegisterPolicyAcceptStatus();

    String getTosUrl();

    String getEulaUrl();

    String getPrivacyUrl();
}
