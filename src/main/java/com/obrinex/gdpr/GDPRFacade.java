/*
 * Wraps one Facade implementation in a process-wide singleton. It forwards every policy query,
 * accept call and show request to that implementation unchanged. GDPRManager reaches it through a
 * static field and checks that field for null before each call.
 */
package com.obrinex.gdpr;

final class GDPRFacade {
    private static final String TAG = "eco-gdpr-handler";
    private static GDPRFacade instance = null;
    private Facade handlerInterface;

    /**
     * Synchronized so that concurrent first calls create only one instance. Once the instance is
     * set, later calls return it and ignore their argument, so the first Facade passed stays in
     * use for the life of the process.
     */
    static synchronized GDPRFacade getInstance(Facade handlerInterface) {
        if (instance == null) {
            instance = new GDPRFacade(handlerInterface);
        }
        return instance;
    }

    private GDPRFacade(Facade handlerInterface) {
        this.handlerInterface = handlerInterface;
    }

    void showPolicyContent() {
        handlerInterface.showPolicyContent();
    }

    void showRegisterPolicyContent() {
        handlerInterface.showRegisterPolicyContent();
    }

    String getRegisterText() {
        return handlerInterface.getRegisterText();
    }

    String getPrivacyUrl() {
        return handlerInterface.getPrivacyUrl();
    }

    String getEulaUrl() {
        return handlerInterface.getEulaUrl();
    }

    String getTosUrl() {
        return handlerInterface.getTosUrl();
    }

    boolean isPolicyReady() {
        return handlerInterface.isPolicyReady();
    }

    boolean isRegisterPolicyAccepted() {
        return handlerInterface.isRegisterPolicyAccepted();
    }
    boolean isBasePolicyAccepted() {
        return handlerInterface.isBasePolicyAccepted();
    }

    boolean isBasePolicyRequired() {
        return handlerInterface.isBasePolicyRequired();
    }

    boolean isRegisterPolicyRequired() {
        return handlerInterface.isRegisterPolicyRequired();
    }

    void acceptBasePolicy() {
        handlerInterface.acceptBasePolicy();
    }

    void acceptRegisterPolicy() {
        handlerInterface.acceptRegisterPolicy();
    }

    String getBaseText() {
        return handlerInterface.getBaseText();
    }
}
