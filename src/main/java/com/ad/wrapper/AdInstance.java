/*
 * Central singleton that wires ad features to named Rx event topics. Its constructor subscribes to
 * topics that start the rewarded video, interstitial and flex ad singletons, announces whether ads
 * are disabled from a stored flag, and listens for disable or enable requests that update that
 * flag. The remaining getters read project configuration through ProjectParser and fall back to
 * fixed defaults when it cannot be read.
 */
package com.ad.wrapper;

import android.app.Activity;

import com.mirorix.ssdconfigsparser.ProjectParser;
import com.obrinex.utils.Logger;
import com.obrinex.preferences.PreferenceStorage;

import java.io.IOException;

import org.json.JSONException;

import rx.Observable;
import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AdInstance {
    private static final String AD_PREFERENCE = "amad_storage";
    private static final String DISABLE_AD_KEY = "disable_ad";
    private static final String TAG = "SSDLOG-Wrapper-adinstans";
    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance rather than a partly constructed one.
     */
    private static volatile AdInstance instance;
    public Activity currentActivity;
    public InternetState internetState;

    public InternetState getInternetState() {
        return this.internetState;
    }

    /**
     * Only the first call's Activity is kept; later calls return the existing instance and ignore
     * their argument. If construction throws, instance stays null and the next call tries again.
     */
    public static AdInstance getInstance(Activity context) {
        if (instance == null) {
            synchronized (AdInstance.class) {
                if (instance == null) {
                    try {
                        instance = new AdInstance(context);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return instance;
    }

    private AdInstance(Activity context) {
        this.currentActivity = context;
        // Merging the three topics means an event on any of them calls start() on the same
        // RewardedVideo singleton, once per event.
        Observable.merge(Rx.subscribe("rewarded_init"), Rx.subscribe("promo_rewarded_init"), Rx.subscribe("hard_rewarded_init")).subscribe(new Action1() {
            @Override
            public final void call(Object event) {
                RewardedVideo.getInstance(AdInstance.this).start();
            }
        }, new Action1() {
            @Override
            public final void call(Object error) {
                // Stream errors are rethrown wrapped instead of being silently dropped.
                throw new OnErrorNotImplementedException((Throwable) error);
            }
        });
        // Built here, before the interstitial and flex subscriptions, so the ad singletons started
        // by those subscriptions can read it through getInternetState().
        this.internetState = new InternetState(context);
        Rx.subscribe("interstitial_init").subscribe(new Action1() {
            @Override
            public final void call(Object event) {
                Interstitial.getInstance(AdInstance.this).start();
            }
        }, new Action1() {
            @Override
            public final void call(Object error) {
                throw new OnErrorNotImplementedException((Throwable) error);
            }
        });
        Rx.subscribe("flex_init").subscribe(new Action1() {
            @Override
            public final void call(Object event) {
                FlexAd.getInstance(AdInstance.this).start();
            }
        }, new Action1() {
            @Override
            public final void call(Object error) {
                throw new OnErrorNotImplementedException((Throwable) error);
            }
        });
        // The stored flag is announced once at construction, so listeners learn the current state
        // before any disable_ad or enable_ad request arrives.
        boolean isAdDisabled = PreferenceStorage.getBoolean(context, AD_PREFERENCE, DISABLE_AD_KEY);
        if (isAdDisabled) {
            Rx.publish("ad_disabled", "AdInstance");
            Logger.i(TAG, "Ads disabled");
        } else {
            Logger.i(TAG, "Ads not disabled");
            Rx.publish("ad_enabled", "AdInstance");
        }
        // Persist the new state off the main thread, then announce it
        Rx.subscribe("disable_ad").observeOn(Schedulers.io()).doOnNext(new Action1() {
            @Override
            public final void call(Object event) {
                changeStatusDisableAd(true);
            }
        }).subscribe(new Action1() {
            @Override
            public final void call(Object event) {
                Rx.publish("ad_disabled", "AdInstance");
            }
        }, new Action1() {
            @Override
            public final void call(Object error) {
                throw new OnErrorNotImplementedException((Throwable) error);
            }
        });
        Rx.subscribe("enable_ad").observeOn(Schedulers.io()).doOnNext(new Action1() {
            @Override
            public final void call(Object event) {
                changeStatusDisableAd(false);
            }
        }).subscribe(new Action1() {
            @Override
            public final void call(Object event) {
                Rx.publish("ad_enabled", "AdInstance");
            }
        }, new Action1() {
            @Override
            public final void call(Object error) {
                throw new OnErrorNotImplementedException((Throwable) error);
            }
        });
    }

    /**
     * Writes through currentActivity, so the flag lands in the storage of the Activity captured by
     * the first getInstance call.
     */
    private void changeStatusDisableAd(boolean statusDisableAd) {
        PreferenceStorage.putBoolean(this.currentActivity, AD_PREFERENCE, DISABLE_AD_KEY, statusDisableAd);
    }

    /**
     * Any IOException or JSONException is logged and treated as false, so auto interstitials stay
     * enabled when the config is unreadable.
     */
    public boolean isDisableAutoInterstitial() {
        try {
            return ProjectParser.getInstance(this.currentActivity).getDisableAutoInterstitial();
        } catch (IOException | JSONException e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    /**
     * Cross ads are reported off when the config cannot be parsed.
     */
    public boolean enableCross() {
        try {
            return ProjectParser.getInstance(this.currentActivity).getCrossAd();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Defaults to "bottom" if the configuration fails to load.
     */
    public String verticalBannerPosition() {
        try {
            return ProjectParser.getInstance(this.currentActivity).getVerticalBannerPosition();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return "bottom";
        }
    }

    /**
     * Defaults to "center" if the configuration fails to load.
     */
    public String horizontalBannerPosition() {
        try {
            return ProjectParser.getInstance(this.currentActivity).getHorizontalBannerPosition();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return "center";
        }
    }
}
