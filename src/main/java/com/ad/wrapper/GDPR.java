/*
 * Holds consent-policy state in static BehaviorSubjects that the static initializer wires to named
 * Rx channels. The app config sets custom management, "policy_ready" sets readiness and
 * show-on-start, acceptance events mark the base or register policy as accepted, and shown/closed
 * events toggle the closed flag. Show requests are republished on local channels. The query
 * methods read the subjects' current values, and isNeedBasePolicyShow combines four of them.
 */
package com.ad.wrapper;

import com.obrinex.utils.Logger;

import org.json.JSONObject;

import rx.exceptions.OnErrorNotImplementedException;
import rx.subjects.BehaviorSubject;

public class GDPR {
    static final String TAG = "GDPR";
    static BehaviorSubject<Boolean> policyReady = BehaviorSubject.create(false);
    static BehaviorSubject<Boolean> basePolicyAcceptStatus = BehaviorSubject.create(false);
    static BehaviorSubject<Boolean> registerPolicyAcceptStatus = BehaviorSubject.create(false);
    /**
     * Starts true, so isClose reports closed until a "policy_shown" event arrives.
     */
    static BehaviorSubject<Boolean> policyClosedStatus = BehaviorSubject.create(true);
    static BehaviorSubject<Boolean> isCustomManage = BehaviorSubject.create(false);
    static BehaviorSubject<Boolean> showOnStart = BehaviorSubject.create(false);

    static {
        // Only the first app config counts; any "gdpr_support" value other than "custom", or a
        // missing key, yields false.
        Rx.subscribe("app_json", JSONObject.class)
                .take(1)
                .map(appJson -> appJson.optString("gdpr_support"))
                .map(gdprSupport -> gdprSupport.equals("custom"))
                .subscribe(isCustom -> isCustomManage.onNext(isCustom), e -> { throw new OnErrorNotImplementedException(e); });

        // showOnStart is updated before policyReady, so once readiness is true the show-on-start
        // flag already reflects the same event.
        Rx.subscribe("policy_ready", JSONObject.class)
                .doOnNext(json -> showOnStart.onNext(json.optBoolean("show_on_start")))
                .subscribe(x -> { policyReady.onNext(true); });

        Rx.subscribe("policy_accepted", String.class)
                .subscribe(type -> setPolicyStatus(type));

        // Base policy requests pass only under custom management, while register requests below
        // pass unconditionally.
        Rx.subscribe("show_policy_content")
                .filter(a -> isCustomManage.getValue())
                .subscribe(x -> showPolicy());

        Rx.subscribe("show_register_policy_content")
                .subscribe(x -> showRegisterPolicy());

        Rx.subscribe("policy_closed")
                .subscribe(a -> policyClosedStatus.onNext(true));

        Rx.subscribe("policy_shown")
                .subscribe(a -> policyClosedStatus.onNext(false));

        // skip(1) drops the initial false default, so "policy_none" is published only for a false
        // that came from a "policy_ready" event.
        showOnStart
                .skip(1)
                .filter(start -> !start)
                .subscribe(x -> Rx.publish("policy_none", "GDPR"));
    }

    /**
     * The body is empty; calling it forces class loading, which runs the static initializer.
     */
    static void init() {

    }

    private static void setPolicyStatus(String type) {
        switch (type) {
            case "base":   basePolicyAcceptStatus.onNext(true); break;
            case "register":   registerPolicyAcceptStatus.onNext(true); break;
            // Unknown types are only logged and change no state.
            default : Logger.w(TAG, String.format("Type policy '%s' not found", type));
        }
    }

    static void showPolicy() {
        Rx.publish("show_policy_content_local", "GDPR");
    }

    static void showRegisterPolicy() {
        Rx.publish("show_register_policy_content_local", "GDPR");
    }

    static boolean isClose() {
        return policyClosedStatus.getValue();
    }

    static Boolean isNeedBasePolicyShow() {
        // Example: ready, not accepted, not custom and show-on-start true gives true; once "base"
        // is accepted it becomes false.
        return !isAcceptBasePolicy() && availableBasePolicy() && !isCustomManage.getValue() && showOnStart.getValue();
    }

    private static boolean availableBasePolicy() {
        return policyReady.getValue();
    }

    private static boolean isAcceptBasePolicy() {
        return basePolicyAcceptStatus.getValue();
    }
}
