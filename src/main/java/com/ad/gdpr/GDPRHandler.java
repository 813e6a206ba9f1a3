/*
 * Connects a GDPRManager to the wrapper's Rx event bus. A static initializer runs once when the
 * class loads and creates the manager. It keeps the most recently resumed Activity in a
 * BehaviorSubject and forwards the bus's show requests to the manager. It also relays
 * "policy_closed" from the framework bus and turns the manager's listener callbacks into bus
 * events sent under TAG. isDebugBuild reads the app's BuildConfig.DEBUG through reflection.
 */
package com.ad.gdpr;

import android.app.Activity;
import android.content.Context;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.obrinex.gdpr.GDPRManager;
import com.obrinex.gdpr.PolicyListener;
import com.obrinex.utils.Logger;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subjects.BehaviorSubject;

public class GDPRHandler extends Wrapper {
    final static String TAG = "SSDLOG-gdpr-eco-adapter";
    final static String TOS_URL = "tos_url";
    final static String EULA_URL = "eula_url";
    final static String PRIVACY_URL = "privacy_url";
    /**
     * A BehaviorSubject replays the last resumed Activity to subscribers that arrive after the
     * resume event.
     */
    static BehaviorSubject<Activity> lastActivity;

    private static GDPRManager gdprManager;

    /**
     * Returns true unless DEBUG can be read, so any reflection failure counts as a debug build.
     * The class is looked up as the runtime package name plus ".BuildConfig", so a BuildConfig
     * under another package is not found and true is returned.
     */
    private boolean isDebugBuild(Context context) {
        boolean isDebug = true;
        try {
            Class<?> buildConfigClass = Class.forName(context.getPackageName() + ".BuildConfig");
            Field debugField = buildConfigClass.getField("DEBUG");
            isDebug = (Boolean)debugField.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isDebug;
    }

    static {
        lastActivity = BehaviorSubject.create();
        Rx.subscribeOnComputation("activity_on_resume", Activity.class).subscribe(lastActivity::onNext);

        gdprManager = new GDPRManager();

        // Requests are dropped while the manager is null, and each delivered request is logged
        // after showPolicyContent runs.
        Rx.subscribe("show_policy_content_local").filter(aObject -> {
            return gdprManager != null;
        }).doOnNext(aObject -> {
            gdprManager.showPolicyContent();
        }).subscribe(aObject -> {
            Logger.d(TAG, "show policy content");
        });

        Rx.subscribe("show_register_policy_content_local").subscribe(aObject -> gdprManager.showRegisterPolicyContent());

        // The consent screens announce their closing on the framework bus; the wrapper's GDPR
        // holds ads until it hears it on its own bus.
        com.obrinex.rxbase.Rx.subscribe("policy_closed").subscribe(aObject -> Rx.publish("policy_closed", TAG));

        // Accept, revoke, shown and ready callbacks become wrapper bus events carrying TAG as
        // sender; policy errors are only logged.
        gdprManager.addPolicyListener(new PolicyListener() {
            @Override
            public void onPolicyAccepted(String id) {
                Rx.publish(
                        "policy_accepted",
                        GDPRHandler.TAG,
                        id);
            }

            @Override
            public void onPolicyError(String s) {
                Logger.d(TAG, "Policy error " + s);
            }

            @Override
            public void onPolicyRevoked(String id) {
                Rx.publish(
                        "policy_revoked",
                        GDPRHandler.TAG,
                        id);
            }

            @Override
            public void onPolicyShown() {
                Rx.publish(
                        "policy_shown",
                        GDPRHandler.TAG);
            }

            @Override
            public void onPolicyReady() {
                JSONObject readyJson = new JSONObject();
                try {
                    // show_on_start tells subscribers whether the base policy has to be shown at
                    // startup.
                    readyJson.put("show_on_start", gdprManager.isBasePolicyRequired());
                    readyJson.put("register_text", gdprManager.getRegisterText());
                } catch (JSONException e) {
                    e.printStackTrace();
                    com.obrinex.utils.Logger.e(TAG, "Ошибка при отправке POLICY_READY" + e.getMessage());
                }
                // Published even if a put failed, so the payload may lack one or both keys.
                Rx.publish(
                        "policy_ready",
                        GDPRHandler.TAG,
                        readyJson);

                // URLs
                Rx.publish(PRIVACY_URL, TAG, "value", gdprManager.getPrivacyUrl());
                Rx.publish(EULA_URL, TAG, "value", gdprManager.getEulaUrl());
                Rx.publish(TOS_URL, TAG, "value", gdprManager.getTosUrl());

            }
        });

    }
}
