/*
 * Opens the policy screen for a request bundle once an Activity is available. It picks the screen
 * class from the bundle's type and starts it on the main thread from the Activity held in a
 * BehaviorSubject.
 */
package com.obrinex.gdpr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrinex.gdpr.activity.GDPRBaseActivity;
import com.obrinex.gdpr.activity.GDPRRegisterActivity;
import com.obrinex.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

final class Presenter {
    private static String TAG = "eco-gdpr-presenter";
    BehaviorSubject<Activity> bsActivity = BehaviorSubject.create();

    Presenter(BehaviorSubject<Activity> bsActivity) {
        this.bsActivity = bsActivity;
    }

    void showPrivacyContent(Bundle bundleParams) {
        // Only the exact type "base" opens GDPRBaseActivity; any other value opens
        // GDPRRegisterActivity.
        Class activityClass = bundleParams.getString("type").equals("base") ? GDPRBaseActivity.class : GDPRRegisterActivity.class;
        bsActivity
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(v -> showContent(bsActivity.getValue(), bundleParams, activityClass))
                .subscribe(v -> Logger.v(TAG, "Show privacy content with " + bundleParams.toString()));
    }

    private void showContent(Activity activity, Bundle bundleParams, Class activityClass) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("bundle", bundleParams);
        activity.startActivity(intent);
    }
}
