/*
 * Drives rewarded video ads through named Rx event streams, with a singleton whose constructor
 * wires every subscription once. Show requests are throttled, checked against readiness, policy
 * state and internet access, and then routed to the network, promo or hard rewarded source, in
 * that priority. Network readiness lives in a BehaviorSubject that is set true on load and false
 * on show, and "rewarded_ready" is republished whenever a source's availability changes. Closes
 * and failures feed back into new network load requests.
 */
package com.ad.wrapper;

import com.obrinex.utils.Logger;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.subjects.BehaviorSubject;

public class RewardedVideo
{
    private static final String SENDER = "inner";
    private static final String TAG = "SSDLOG-Wrapper-rv";

    private static volatile RewardedVideo instance;
    private static AdInstance sharedAdInstance;

    /**
     * The adInstance argument is used only by the call that creates the instance, and later calls
     * return the existing object whatever they pass.
     */
    public static RewardedVideo getInstance(AdInstance adInstance)
    {
        if (instance == null)
        {
            synchronized (Banner.class)
            {
                if (instance == null)
                {
                    try
                    {
                        instance = new RewardedVideo(adInstance);
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        return instance;
    }


    /**
     * These streams are created when the class loads, so the constructor's several subscriptions
     * all attach to the same stream objects.
     */
    private static Observable<Map<String, Object>> rewardedLoaded = Rx.subscribe("rewarded_loaded");
    private static Observable<Void> rewardedRequested = Rx.subscribeVoid("rewarded_requested");
    private static Observable<Map<String, Object>> rewardedClosed = Rx.subscribe("rewarded_closed");
    private static Observable<Map<String, Object>> rewardedShown = Rx.subscribe("rewarded_shown");
    private static Observable<Map<String, Object>> rewardedFailed = Rx.subscribe("rewarded_failed");
    private static Observable<Map<String, Object>> rewardedRewarded = Rx.subscribe("rewarded_rewarded");
    private static Observable<Map<String, Object>> rewardedPromoClosed;

    /**
     * This tracks only the network ad, starts false, and is never reset except on show; promo and
     * hard availability are read from AdManager instead.
     */
    private static BehaviorSubject<Boolean> isReady = BehaviorSubject.create(false);

    private RewardedVideo(AdInstance adInstance)
    {
        sharedAdInstance = adInstance;

        Logger.d(TAG, "Rewarded  initialization");

        rewardedPromoClosed = Rx.subscribe("promo_rewarded_closed");
        rewardedPromoClosed.subscribe(x ->
                {
                    Logger.d(TAG, "" + x);
                    // After a promo close, readiness is recomputed from promo or hard availability
                    // alone, without the network flag.
                    Rx.publish("rewarded_ready", TAG, AdManager.promoRewardedAvailable.getValue() || AdManager.hardRewardedAvailable.getValue());
                },
                e -> { throw new OnErrorNotImplementedException(e); });

        // For example, three requests within 3000 ms yield one mapped value. share lets both
        // subscribers below receive each value from a single upstream subscription.
        Observable<Boolean> showRequests = Rx.subscribe("show_rewarded").throttleFirst(3000L, TimeUnit.MILLISECONDS)
                .map(x -> isReady.getValue() || AdManager.promoRewardedAvailable.getValue() || AdManager.hardRewardedAvailable.getValue())
                .share();
        showRequests.doOnNext(x -> Logger.w(TAG, "Internet access is " + adInstance.getInternetState().getState()))
                .filter(x -> !x)
                .subscribe(x -> Logger.w(TAG, "is not ready"), e -> { throw new OnErrorNotImplementedException(e); });

        // When the policy must be shown, this request is dropped by the filter below, and
        // show_rewarded is published again one second after the first policy_closed.
        showRequests.doOnNext(x ->
                {
                    if (GDPR.isNeedBasePolicyShow())
                    {
                        GDPR.showPolicy();
                        Rx.subscribe("policy_closed").take(1)
                                .delay(1, TimeUnit.SECONDS)
                                .subscribe(a -> Rx.publish("show_rewarded", TAG));
                    }
                })
                .filter(x -> (!GDPR.isNeedBasePolicyShow()))
                .filter(x -> GDPR.isClose())
                .filter(x -> x)
                .filter(x -> adInstance.getInternetState().getState())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(x ->
                {
                    // Show from the first available source: network, then promo, then hard
                    return Observable.concat(
                            Observable.just(isReady.getValue())
                                    .filter(y -> y)
                                    .doOnNext(y -> Rx.publish("show_rewarded_network", TAG)),
                            Observable.just(AdManager.promoRewardedAvailable.getValue())
                                    .filter(y -> y)
                                    .doOnNext(y -> Rx.publish("show_promo_rewarded", TAG)),
                            Observable.just(AdManager.hardRewardedAvailable.getValue())
                                    .filter(y -> y)
                                    .doOnNext(y -> Rx.publish("show_hard_rewarded", TAG)))
                            .take(1)
                            .doOnError(error -> Logger.w("RX", "no reward"))
                            .onErrorResumeNext(Observable.empty());
                })
                .toCompletable()
                .subscribe(() -> {}, e -> { throw new OnErrorNotImplementedException(e); });

        Observable.merge(rewardedShown, rewardedClosed, rewardedFailed, rewardedRewarded, rewardedLoaded)
                .subscribe(x -> {}, e -> { throw new OnErrorNotImplementedException(e); });

        // Showing consumes the network ad, and the published value is that network flag (false),
        // even when promo or hard remain available.
        rewardedShown.subscribe(x ->
                {
                    isReady.onNext(false);
                    Rx.publish("rewarded_ready", TAG, isReady.getValue());
                },
                e -> { throw new OnErrorNotImplementedException(e); });

        // skip(1) ignores each subject's current value, and distinct over values that are only
        // true lets at most one "rewarded_ready" through. If either source is already available,
        // readiness is published at once instead.
        if (!AdManager.promoRewardedAvailable.getValue() && !AdManager.hardRewardedAvailable.getValue())
        {
            Observable.merge(AdManager.promoRewardedAvailable.skip(1).filter(x -> x), AdManager.hardRewardedAvailable.skip(1).filter(x -> x))
                    .distinct()
                    .subscribe(x -> Rx.publish("rewarded_ready", TAG, x),
                            e -> { throw new OnErrorNotImplementedException(e); });
        }
        else Rx.publish("rewarded_ready", TAG, true);

        // A network load marks readiness and also stops any 15 second retry timer started by a
        // failure, through takeUntil below.
        rewardedLoaded.subscribe(x ->
                {
                    isReady.onNext(true);
                    Rx.publish("rewarded_ready", TAG, true);
                },
                e -> { throw new OnErrorNotImplementedException(e); });

        // Reload after a close, or every 15 seconds after a failure until something loads
        Observable.merge(rewardedClosed,
                rewardedFailed.switchMap(x -> Observable.interval(15, TimeUnit.SECONDS).takeUntil(rewardedLoaded)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> Rx.publish("load_rewarded_network", TAG, adInstance.currentActivity),
                        e -> { throw new OnErrorNotImplementedException(e); });
    }

    /**
     * Only this first load is requested directly. Later loads come from the close and failure
     * subscriptions set up in the constructor, which has already stored sharedAdInstance.
     */
    public void start()
    {
        Rx.publish("load_rewarded_network", TAG, sharedAdInstance.currentActivity);
    }
}
