/*
 * Uses named Rx bus events to drive interstitial ads through one shared instance. Unless
 * auto-interstitials are disabled, new or paused scenes and an inactive app publish
 * "show_interstitial". Network loads are requested at start, on each activity resume, and every 15
 * seconds after a failure until a load succeeds; each new failure restarts that timer. Each load
 * request is paired with the latest resumed activity. start() and show() publish load and show
 * requests directly.
 */
package com.ad.wrapper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;

import static android.util.Pair.create;
import static com.ad.wrapper.Rx.publish;
import static com.ad.wrapper.Rx.subscribe;
import static com.ad.wrapper.Rx.subscribeToLifecycle;
import static com.obrinex.utils.Logger.d;
import static rx.Observable.merge;

public class Interstitial {

    private final static String TAG = "SSDLOG-Wrapper-interstitial";

    /**
     * Later calls return the first instance and ignore their argument; a constructor exception is
     * rethrown as a RuntimeException that keeps only its message.
     */
    public static Interstitial getInstance(AdInstance adInstance) {
        if (instance == null) {
            synchronized (Interstitial.class) {
                try {
                    instance = new Interstitial(adInstance);
                } catch (Exception e) {throw new RuntimeException(e.getMessage()); }
            }
        }
        return instance;
    }

    private Interstitial(AdInstance adInstance) {
        sharedAdInstance = adInstance;
        // Each call returns the stream for one named bus event; the loaded and failed streams
        // drive the reload chain below.
        interstitialRequested = subscribe("interstitial_requested");
        interstitialLoaded = subscribe("interstitial_loaded");
        interstitialShown = subscribe("interstitial_shown");
        interstitialClosed = subscribe("interstitial_closed");
        interstitialFailed = subscribe("interstitial_failed");

        if (!adInstance.isDisableAutoInterstitial ()) {

            // Any of these three events publishes "show_interstitial" tagged with TAG; every error
            // handler in this constructor rethrows as OnErrorNotImplementedException.
            merge(subscribe("on_new_scene"),
                    subscribe("on_pause_scene"),
                    subscribe("on_application_inactive"))
                    .doOnNext(event -> d(TAG, "interstitial autoshow "))
                    .subscribe(i -> publish("show_interstitial", TAG),
                            e -> { throw new OnErrorNotImplementedException(e); });

            subscribe("on_resume_scene")
                    .subscribe(x -> d(TAG, "on_resume_scene"),
                            e -> { throw new OnErrorNotImplementedException(e); });}

        // Reads each event's "value" entry and casts it to Integer, so a value of another type
        // ends this stream with an error that is then rethrown.
        subscribe("set_interstitial_block_time")
                .map(x -> x.get("value"))
                .cast(Integer.class)
                .subscribe(t -> d(TAG, "set_interstitial_block_time. value = " + t),
                        e -> { throw new OnErrorNotImplementedException(e); });

        // The next handler is empty, so only errors on these four streams have an effect here.
        Observable.merge(interstitialLoaded, interstitialClosed, interstitialFailed, interstitialShown)
                .subscribe(i -> { }, e -> { throw new OnErrorNotImplementedException(e); });

        // Reload on every resume, and every 15 seconds after a failure until an ad is loaded.
        subscribe("activity_on_resume")
                .map(i -> "OnResume")
                .mergeWith(
                        interstitialFailed.switchMap(i -> Observable.interval(15, TimeUnit.SECONDS)
                                .takeUntil(interstitialLoaded))
                                .map(i -> "Failed")
                                .observeOn(AndroidSchedulers.mainThread()))
                .withLatestFrom(
                        subscribeToLifecycle("activity_on_resume"), (place, activity) -> create(place, activity))
                .startWith(create("Start", adInstance.currentActivity))
                .subscribe(
                        pair -> publish("load_interstitial_network", TAG+"@"+pair.first, pair.second),
                        e -> { throw new OnErrorNotImplementedException(e); });
    }

    /**
     * Sends the same kind of load request as the chain's "Start" item, using the activity held by
     * the shared instance when called.
     */
    public void start() {
        publish("load_interstitial_network", TAG, sharedAdInstance.currentActivity);
    }

    /**
     * Static, so it publishes even if getInstance was never called.
     */
    public static void show() {
        publish("show_interstitial_network", TAG);
    }

    /**
     * Static and set by the constructor; start reads its currentActivity at call time.
     */
    private static AdInstance sharedAdInstance;
    private static Interstitial instance;

    private Observable<Map<String, Object>> interstitialRequested;
    private Observable<Map<String, Object>> interstitialLoaded;
    private Observable<Map<String, Object>> interstitialShown;
    private Observable<Map<String, Object>> interstitialClosed;
    private Observable<Map<String, Object>> interstitialFailed;

}
