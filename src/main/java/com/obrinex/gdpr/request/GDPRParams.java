/*
 * The policy texts, urls and button labels that the privacy server answers with.
 */
package com.obrinex.gdpr.request;

/** The policy parameters the privacy server answers with. */
public interface GDPRParams {
    /**
     * A boxed Boolean, so it may be null as well as true or false.
     */
    Boolean getShowOnStart();

    String getStartText();

    String getRegisterText();

    String getPrivacyUrl();

    String getEulaUrl();

    String getTosUrl();

    String getKeyLink();

    String getTitle();

    String getAgreeButton();

    String getDisagreeButton();

    String getOkButton();

    String getBackButton();
}
