/*
 * Connects one flex ad controller to keyed streams from Rx.subscribe and answers them through
 * Rx.publish, always passing TAG. Creating the object through getInstance sets up every
 * subscription, and start then asks for the first load with the activity held by AdInstance. A
 * loaded event publishes flex_ready true and a shown event publishes false. Show and close
 * requests are passed on as network requests, and a close or a failed load leads to a new load
 * request. Each subscriber is a small Action1 or Func1 class that calls back into a static method
 * here.
 */
package com.ad.wrapper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;

public class FlexAd {
    /**
     * Set by the constructor and read by start, so start depends on getInstance having run first.
     */
    private static AdInstance adInstance;
    private static volatile FlexAd instance;
    /**
     * Kept as a field so that loadRetryTimer can end its retry timers on the next loaded event.
     */
    private Observable<Map<String, Object>> flexLoaded;

    /**
     * Receives every shown, close, failed and loaded event through the merged subscription and
     * discards it.
     */
    static void ignoreFlexEvent(Map event) {
    }

    /**
     * This handler and the other error handlers rethrow the stream error wrapped in
     * OnErrorNotImplementedException, so a failure comes out as an exception instead of being
     * dropped.
     */
    static void flexEventError(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * Runs on each flex_shown event, so a shown ad marks the flex slot as not ready until the next
     * load.
     */
    static void publishFlexNotReady(Map event) {
        Rx.publish("flex_ready", TAG, Boolean.valueOf(false));
    }

    static void shownError(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * Runs on each flex_loaded event.
     */
    static void publishFlexReady(Map event) {
        Rx.publish("flex_ready", TAG, Boolean.valueOf(true));
    }

    static void loadedError(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * Reached on the Android main thread because the show_flex stream is moved there with
     * observeOn.
     */
    static void showFlexNetwork(Map event) {
        Rx.publish("show_flex_network", TAG);
    }

    static void showFlexError(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * The close_flex stream has no observeOn, so this runs on whatever thread delivered the event.
     */
    static void closeFlexNetwork(Map event) {
        Rx.publish("close_flex_network", TAG);
    }

    static void closeFlexError(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    // After a failed load, ticks every 15 seconds until a flex ad has loaded.
    static Observable loadRetryTimer(FlexAd ad, Map event) {
        // Used through switchMap, so each new failure drops the running timer and starts a new
        // one. A failure at 0s gives loads at 15s and 30s, and a second failure at 20s replaces
        // that timer so the next load comes at 35s.
        return Observable.interval(15, TimeUnit.SECONDS).takeUntil(ad.flexLoaded);
    }

    /**
     * The trigger is either a close event map or a Long tick from the retry timer, and it is not
     * read.
     */
    static void loadFlexNetwork(AdInstance adInstance, Object trigger) {
        Rx.publish("load_flex_network", TAG, adInstance.currentActivity);
    }

    static void loadFlexError(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * Only the first call's adInstance is used. Later calls return the existing object, and the
     * argument is ignored. A constructor exception is wrapped in RuntimeException and leaves
     * instance null.
     */
    public synchronized static FlexAd getInstance(AdInstance adInstance) {
        if (instance == null) {
            synchronized (FlexAd.class) {
                try {
                    instance = new FlexAd(adInstance);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return instance;
    }

    /**
     * Passed as the second argument to every Rx.publish call in this class.
     */
    private static final String TAG = "SSDLOG-Wrapper-flex";

    /**
     * All wiring happens here. flexLoaded is assigned before the retry chain is built, and the
     * retry chain reads it through this.
     */
    private FlexAd(AdInstance adInstance) {
        Observable<Map<String, Object>> flexClose, flexFailed, flexShown;

        FlexAd.adInstance = adInstance;

        flexClose = Rx.subscribe("flex_close");
        flexLoaded = Rx.subscribe("flex_loaded");
        flexFailed = Rx.subscribe("flex_failed");
        flexShown = Rx.subscribe("flex_shown");

        Observable.merge(flexShown, flexClose, flexFailed, flexLoaded)
                .subscribe(FlexAdIgnoreEventAction.lambdaFactory$(), FlexAdEventErrorAction.lambdaFactory$());

        // Reports not ready as soon as an ad is shown.
        flexShown.subscribe(FlexAdNotReadyAction.lambdaFactory$(), FlexAdShownErrorAction.lambdaFactory$());

        flexLoaded.subscribe(FlexAdReadyAction.lambdaFactory$(), FlexAdLoadedErrorAction.lambdaFactory$());

        Rx.subscribe("show_flex")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FlexAdShowNetworkAction.lambdaFactory$(), FlexAdShowErrorAction.lambdaFactory$());

        Rx.subscribe("close_flex")
                .subscribe(FlexAdCloseNetworkAction.lambdaFactory$(), FlexAdCloseErrorAction.lambdaFactory$());

        // Reload after the ad is closed, and keep retrying after a failure.
        Observable.merge(flexClose,
                flexFailed
                        .switchMap(FlexAdLoadRetryTimerFunc.lambdaFactory$(this))
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(FlexAdLoadNetworkAction.lambdaFactory$(adInstance), FlexAdLoadErrorAction.lambdaFactory$());
    }

    /**
     * Asks for the initial load. Later loads come only from close events and retry ticks.
     */
    public void start() {
        Rx.publish("load_flex_network", TAG, adInstance.currentActivity);
    }
}
