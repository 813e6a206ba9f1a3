/*
 * Turns several sources into one "policy accepted" signal. The static policyStatus subject gets
 * true once, from the first of policy_accepted, non_eu_policy_accepted or internalPolicyAccepted,
 * and never gets false. The constructor feeds the internal subject from a saved preference flag or
 * from an app_json whose gdpr_support is none, and it saves the flag when policy_accepted arrives
 * while the flag is unset.
 */
package com.obrinex.analytics;

import android.app.Activity;
import android.content.Context;

import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import org.json.JSONObject;

public class PolicyHandler {
    static final String TAG = "eco-analytic-base-ph";

    static final String POLICY_STATUS = "policy_status";
    /**
     * The BehaviorSubject lets late subscribers of getPolicyStatus still see true. The
     * PublishSubject drops values sent before the static merge subscribes, and class
     * initialisation subscribes it before any constructor runs.
     */
    private static BehaviorSubject<Boolean> policyStatus = BehaviorSubject.create();
    private static PublishSubject<Boolean> internalPolicyAccepted = PublishSubject.create();

    static {
        Logger.d(TAG, "init");
        // take(1) ends the merge after the first acceptance, so later events from any source
        // change nothing.
        Observable.merge(
                Rx.<Map<String, Object>>subscribe("policy_accepted"),
                Rx.<Map<String, Object>>subscribe("non_eu_policy_accepted"),
                internalPolicyAccepted
        )
                .take(1)
                .subscribe(x -> policyStatus.onNext(true));
    }

    public BehaviorSubject<Boolean> getPolicyStatus() {
        return policyStatus;
    }

    private PolicyHandler() {

    }

    PolicyHandler(BehaviorSubject<Activity> bsActivity, BehaviorSubject<JSONObject> appJson) {
        bsActivity
                .take(1)
                .map(activity -> policyStatusFromPreference(activity))
                .filter(isAccepted -> isAccepted)
                .subscribe(isAccepted -> internalPolicyAccepted.onNext(true));

        bsActivity.take(1)
                .filter(activity -> !policyStatusFromPreference(activity))
                .switchMap(activity ->
                        Rx.subscribe("policy_accepted")
                                .doOnNext(status -> savePolicyStatusToPreference(activity)))
                .subscribe(x -> Logger.d(TAG, "Policy status save to preference"));

        appJson
                .filter(json -> json.has("gdpr_support"))
                .map(json -> json.optString("gdpr_support"))
                .filter(support -> support.equals("none"))
                .subscribe(support -> internalPolicyAccepted.onNext(true));
    }

    private static void savePolicyStatusToPreference(Context context) {
        PreferenceStorage.putBoolean(context, "data_preference", POLICY_STATUS, true);
    }

    private static Boolean policyStatusFromPreference(Context context) {
        return PreferenceStorage.getBoolean(context, "data_preference", POLICY_STATUS, false);
    }
}
