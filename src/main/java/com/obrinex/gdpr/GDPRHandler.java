/*
 * Tracks consent to a base and a register privacy policy and decides when their content is
 * requested, shown and reported. Static BehaviorSubjects hold the shared state, and string-keyed
 * events on the Rx bus carry input and output. init wires the pipelines in a fixed order: the auth
 * flag and the stored accept statuses are pushed first, so each take(1) status pipeline after them
 * reads the stored value and either requests server parameters or republishes the acceptance. The
 * first server parameters from GDPRRequest mark the policy ready, are saved with their URLs, and
 * gate later show and accept events. The Facade methods read these subjects or the preference
 * storage.
 */
package com.obrinex.gdpr;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.obrinex.gdpr.preference.GDPRPreferenceApi;
import com.obrinex.gdpr.request.GDPRParams;
import com.obrinex.gdpr.request.GDPRRequest;
import com.obrinex.gdpr.support.SupportParameters;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Disposables returned by subscribe are not kept, which this lint suppression covers; most
 * error handlers are empty or only log.
 */
@SuppressLint("CheckResult")
final class GDPRHandler implements Facade {

    final static String TAG = "eco-gdpr-manager-static";

    /**
     * Bus event key whose events, once parameters exist, make showDefault show the base policy
     * with the current parameters.
     */
    final static String GDPR_ERROR_RESPONSE = "gdpr_error_response";

    /**
     * Static, so every handler instance shares these subjects; a BehaviorSubject replays its
     * latest value to each new subscriber, and the take(1) pipelines below rely on that.
     */
    static BehaviorSubject<GDPRParams> gdprParams = BehaviorSubject.create();
    /**
     * Seeded from storage by loadFromPreference and set true when gdprBase handles an acceptance;
     * it has no value before init, so the getValue() calls on it need init to have run.
     */
    static BehaviorSubject<Boolean> gdprBaseStatus = BehaviorSubject.create();

    static BehaviorSubject<Boolean> gdprRegisterStatus = BehaviorSubject.create();

    /**
     * Whether register-policy consent applies, taken from the support parameters;
     * gdprRegisterRequest and gdprRegisterShow only proceed while it is true.
     */
    static BehaviorSubject<Boolean> authGdpr = BehaviorSubject.create();


    static BehaviorSubject<Boolean> policyReadyStatus = BehaviorSubject.createDefault(false);


    /**
     * Empty until the first parameters arrive, so getRegisterText returns "" before then.
     */
    static BehaviorSubject<String> registerText = BehaviorSubject.createDefault("");

    /**
     * Turns true once, in handleReady; it gates both show pipelines and the base acceptance
     * handler.
     */
    private static BehaviorSubject<Boolean> gdprReady = BehaviorSubject.createDefault(false);

    private final SupportParameters parameters;
    private final Presenter presenter;
    private final GDPRRequest gdprRequest;
    private GDPRPreferenceApi gdprPreferenceStorage;

    GDPRHandler(GDPRPreferenceApi preferenceStorage, SupportParameters parameters, Presenter presenter, GDPRRequest gdprRequest) {
        this.gdprPreferenceStorage = preferenceStorage;
        this.parameters = parameters;
        this.presenter = presenter;
        this.gdprRequest = gdprRequest;

    }

    /**
     * Order matters: showDefault seeds both status subjects from storage, so each status pipeline
     * after it takes that stored value as its single item. gdprBase and gdprRegister subscribe
     * before the matching Accepted methods republish a stored acceptance.
     */
    void init() {
        setAuth();
        showDefault();
        handleReady();
        gdprBase();
        gdprBaseRequest();
        gdprBaseAccepted();
        gdprBaseShow();
        gdprRegister();
        gdprRegisterRequest();
        gdprRegisterAccepted();
        gdprRegisterShow();
    }

    private void setAuth() {
        authGdpr.onNext(parameters.isAuthGdpr());
    }

    /**
     * Handles only the first parameter set, on the io scheduler. gdprParams is set before
     * gdprReady, so a pipeline that sees readiness already finds parameters. Then the URLs are
     * saved and published, and a policy_ready event carries show_on_start. When show_on_start is
     * false, the base policy is reported as non_eu_policy_accepted without being shown.
     */
    void handleReady() {
        GDPRRequest.arrivalOfParameters
                .take(1)
                .observeOn(Schedulers.io())
                .doOnNext(params -> gdprParams.onNext(params))
                .doOnNext(params -> gdprReady.onNext(true))
                .doOnNext(params -> policyReadyStatus.onNext(true))
                .doOnNext(params -> registerText.onNext(params.getRegisterText()))
                .doOnNext(this::saveGdprParams)
                .doOnNext(this::sendReadyStatusToEvent)
                .doOnNext(gdprParams -> {
                    if(!gdprParams.getShowOnStart()){
                        Rx.publish("non_eu_policy_accepted",TAG,"base");
                    }
                })
                .subscribe(succ -> {
                }, err -> {
                });

    }

    /**
     * Handles only the first base acceptance that comes while gdprReady is true; withLatestFrom
     * drops earlier events, because the filtered gdprReady has no value yet. The status is set
     * true in memory but persisted only when the parameters have show_on_start set.
     */
    void gdprBase() {
        Rx.subscribe("policy_accepted", String.class)
                .filter(type -> type.equals("base"))
                .withLatestFrom(gdprReady.filter(ready -> ready), (type, ready) -> type)
                .take(1)
                .flatMap(type -> gdprParams)
                .doOnNext(params -> gdprBaseStatus.onNext(true))
                .doOnNext(params -> saveAcceptedStatusBasePrivacy(params.getShowOnStart()))
                .subscribe(succ -> {
                }, err -> {
                });
    }

    /**
     * Takes the status present at subscription, which after init is the stored one, and
     * republishes a stored base acceptance on the bus.
     */
    void gdprBaseAccepted() {
        gdprBaseStatus
                .take(1)
                .filter(isAccept -> isAccept)
                .doOnNext(isAccept -> Rx.publish("policy_accepted", TAG, "base"))
                .subscribe(succ -> {
                }, err -> {
                });
    }

    /**
     * When the stored base status is false, asks the server for the policy parameters.
     */
    void gdprBaseRequest() {
        gdprBaseStatus
                .take(1)
                .filter(isAccept -> !isAccept)
                .doOnNext(isAccept -> gdprRequest.request())
                .subscribe(succ -> {
                }, err -> {
                });
    }

    /**
     * For each show request, an existing base acceptance is republished, or, if parameters exist
     * with show_on_start false, a non_eu_policy_accepted event goes out; no content is shown in
     * either case. Otherwise, once parameters exist and gdprReady is true, content is shown only
     * when show_on_start is true.
     */
    void gdprBaseShow() {
        Rx.subscribe("show_policy_content")
                .doOnNext(map -> {
                    // Set true only when parameters exist and show_on_start is false.
                    boolean isShowOnStart = false;
                    if(gdprParams.hasValue()){
                        if(!gdprParams.getValue().getShowOnStart()){
                            isShowOnStart = true;
                        } else{
                            isShowOnStart = false;
                        }
                    }

                    if (gdprBaseStatus.getValue().equals(true)) {
                        Rx.publish("policy_accepted", TAG, "base");
                    } else if(isShowOnStart){
                        Rx.publish("non_eu_policy_accepted", TAG, "base");
                    }
                })
                .withLatestFrom(gdprParams,(map, params) -> map)
                .filter(map -> gdprReady.getValue())
                .doOnError(err -> Rx.publish("policy_error", TAG, "base"))
                .filter(map -> !gdprBaseStatus.getValue())
                .flatMap(map -> gdprParams)
                .filter(GDPRParams::getShowOnStart)
                .doOnNext(gdprParams -> showPrivacyContent("base", gdprParams, parameters.getOrientation()))
                .subscribe(succ -> {
                }, err -> Logger.e(TAG, "show base policy content error"));

    }

    /**
     * Only the first register acceptance is handled, with no readiness gate; it updates the
     * in-memory status and persists it.
     */
    void gdprRegister() {
        Rx.subscribe("policy_accepted", String.class)
                .filter(type -> type.equals("register"))
                .take(1)
                .doOnNext(type -> gdprRegisterStatus.onNext(true))
                .doOnNext(type -> gdprPreferenceStorage.setRegisterPolicyAcceptStatus())
                .subscribe(succ -> {
                }, err -> {
                });
    }

    private void gdprRegisterAccepted() {
        gdprRegisterStatus
                .take(1)
                .filter(isAccept -> isAccept)
                .doOnNext(isAccept -> Rx.publish("policy_accepted", TAG, "register"))
                .subscribe(succ -> {
                }, err -> {
                });
    }

    /**
     * zipWith pairs the single status with the first true auth flag. The request therefore goes
     * out only once authGdpr holds true and the stored register status is false.
     */
    private void gdprRegisterRequest() {
        gdprRegisterStatus
                .take(1)
                .zipWith(authGdpr.filter(isAuthGdpr -> isAuthGdpr), (isAccept, isAuth) -> isAccept)
                .doOnNext(isAccept -> Logger.d(TAG, "registerStatus = " + isAccept + "\t auth = " + authGdpr.getValue()))
                .filter(isAccept -> !isAccept)
                .doOnNext(isAccept -> gdprRequest.request())
                .subscribe(succ -> {
                }, err -> Logger.e(TAG, "request to policy error"));

    }

    /**
     * Same shape as gdprBaseShow for the register policy, with an extra auth gate and no
     * show_on_start check. A stored acceptance is republished, and no content is shown for it.
     */
    void gdprRegisterShow() {
        Rx.subscribe("show_register_policy_content")
                .doOnNext(map -> {
                    if (gdprRegisterStatus.getValue().equals(true)) {
                        Rx.publish("policy_accepted", TAG, "register");
                    }
                })
                .filter(map -> gdprReady.getValue())
                .doOnError(err-> Rx.publish("policy_error", TAG, "register"))
                .filter(map -> authGdpr.getValue())
                .filter(map -> !gdprRegisterStatus.getValue())
                .flatMap(map -> gdprParams)
                .doOnNext(gdprParams -> showPrivacyContent("register", gdprParams, parameters.getOrientation()))
                .subscribe(succ -> {
                }, err -> Logger.e(TAG, "show register policy content error"));
    }

    /**
     * If put fails, the error is logged and the event still goes out with the object as it stands.
     */
    private void sendReadyStatusToEvent(GDPRParams gdprParams) {
        JSONObject readyJson = new JSONObject();
        try {
            readyJson.put("show_on_start", gdprParams.getShowOnStart());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(TAG, "Ошибка при отправке POLICY_READY" + e.getMessage());
        }
        Rx.publish("policy_ready", TAG, readyJson);
    }

    /**
     * With show_on_start false the acceptance stays only in memory, so isBasePolicyAccepted, which
     * reads storage, still returns false.
     */
    private void saveAcceptedStatusBasePrivacy(boolean isShownOnStart) {
        if (isShownOnStart) {
            gdprPreferenceStorage.setBasePolicyAcceptStatus();
        }
    }

    /**
     * Publishes the server URLs on the bus and stores them, replacing the values
     * loadFromPreference published at init.
     */
    private void saveGdprParams(GDPRParams gdprParams) {
        Rx.publish("privacy_url", TAG, gdprParams.getPrivacyUrl());
        Rx.publish("eula_url", TAG, gdprParams.getEulaUrl());
        Rx.publish("tos_url", TAG, gdprParams.getTosUrl());
        gdprPreferenceStorage.savePrivacyUrl(gdprParams.getPrivacyUrl());
        gdprPreferenceStorage.saveEulaUrl(gdprParams.getEulaUrl());
        gdprPreferenceStorage.saveTosUrl(gdprParams.getTosUrl());
    }


    void showDefault() {
        // Only the first of the server parameters with showOnStart true or an error response is
        // used; an error response shows the parameters at hand and is dropped before any arrive.
        // The acceptance filter reads the status at that moment, not at subscription.
        Observable.merge(gdprParams.filter(GDPRParams::getShowOnStart), Rx.subscribe(GDPR_ERROR_RESPONSE).withLatestFrom(gdprParams, (map, params) -> params))
                .take(1)
                .filter(params -> !gdprBaseStatus.getValue())
                .filter(params -> isDefaultPrivacyShown())
                .doOnNext(gdprParams -> showPrivacyContent("base", gdprParams, parameters.getOrientation()))
                .subscribe();
        // Runs after the merge subscription above is in place, and before init's take(1) status
        // pipelines subscribe, so those see the stored values.
        loadFromPreference();
    }

    /**
     * True only in "default" mode; showPolicyContent and acceptBasePolicy act only in "custom"
     * mode.
     */
    private boolean isDefaultPrivacyShown() {
        return "default".equals(parameters.getGdprSupport());
    }

    private void loadFromPreference() {
        gdprBaseStatus.onNext(gdprPreferenceStorage.getBasePolicyAcceptStatus());
        gdprRegisterStatus.onNext(gdprPreferenceStorage.getRegisterPolicyAcceptStatus());
        Rx.publish("privacy_url", TAG, gdprPreferenceStorage.getPrivacyUrl());
        Rx.publish("eula_url", TAG, gdprPreferenceStorage.getEulaUrl());
        Rx.publish("tos_url", TAG, gdprPreferenceStorage.getTosUrl());
    }

    /**
     * Packs the parameter texts, the policy type ("base" or "register" as called here) and the
     * orientation into a Bundle for the presenter.
     */
    void showPrivacyContent(String type, GDPRParams gdprParams, int orientation) {
        Bundle bundleParams = new Bundle();
        bundleParams.putString("privacy_url", gdprParams.getPrivacyUrl());
        bundleParams.putString("start_text", gdprParams.getStartText());
        bundleParams.putString("key_link", gdprParams.getKeyLink());
        bundleParams.putString("title",gdprParams.getTitle());
        bundleParams.putString("type",type);
        bundleParams.putString("agree_button",gdprParams.getAgreeButton());
        bundleParams.putString("disagree_button",gdprParams.getDisagreeButton());
        bundleParams.putString("ok_button",gdprParams.getOkButton());
        bundleParams.putString("back_button",gdprParams.getBackButton());
        bundleParams.putInt("orientation", orientation);
        presenter.showPrivacyContent(bundleParams);
    }


    @Override
    public void showPolicyContent() {
        // Only sends the show request; gdprBaseShow decides whether anything appears.
        if(parameters.getGdprSupport().equals("custom")){
            Rx.publish("show_policy_content", TAG);
        }
    }

    @Override
    public void showRegisterPolicyContent() {
        if(parameters.isAuthGdpr()){
            Rx.publish("show_register_policy_content", TAG);
        }

    }

    @Override
    public String getRegisterText() {
        return registerText.getValue();
    }

    @Override
    public String getPrivacyUrl() {
        return gdprPreferenceStorage.getPrivacyUrl();
    }

    @Override
    public String getEulaUrl() {
        return gdprPreferenceStorage.getEulaUrl();
    }

    @Override
    public String getTosUrl() {
        return gdprPreferenceStorage.getTosUrl();
    }

    @Override
    public boolean isPolicyReady() {
        // False until handleReady receives parameters.
        return gdprReady.getValue();
    }

    @Override
    public boolean isRegisterPolicyAccepted() {
        return gdprPreferenceStorage.getRegisterPolicyAcceptStatus();
    }

    @Override
    public boolean isBasePolicyAccepted() {
        return gdprPreferenceStorage.getBasePolicyAcceptStatus();
    }


    /**
     * Before parameters arrive this defaults to true, and after that it follows show_on_start; a
     * stored acceptance overrides both. Example: with no parameters and nothing stored the result
     * is true, with show_on_start false it is false, and with a stored acceptance it is false in
     * every case.
     */
    @Override
    public boolean isBasePolicyRequired() {
        boolean isRequired = true;
        if(gdprParams.hasValue()){
            isRequired = gdprParams.getValue().getShowOnStart();
        }
        if(gdprPreferenceStorage.getBasePolicyAcceptStatus()){
            isRequired = false;
        }
        return isRequired;
    }

    @Override
    public boolean isRegisterPolicyRequired() {
        // A stored acceptance wins; otherwise the policy is required exactly when auth consent
        // applies.
        return gdprPreferenceStorage.getRegisterPolicyAcceptStatus() ? false : parameters.isAuthGdpr();
    }

    @Override
    public void acceptBasePolicy() {
        // Outside "custom" mode this does nothing; in it, gdprBase handles the event only if the
        // parameters are ready.
        if(parameters.getGdprSupport().equals("custom")){
            Rx.publish("policy_accepted",TAG,"base");
        }

    }

    @Override
    public void acceptRegisterPolicy() {
        // Not gated by mode; gdprRegister persists only the first such event.
        Rx.publish("policy_accepted",TAG,"register");
    }

    @Override
    public String getBaseText() {
        String text = "";
        if(gdprParams.hasValue()){
            text = gdprParams.getValue().getStartText();
        }

        return text;
    }
}
