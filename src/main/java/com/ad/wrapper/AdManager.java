package com.ad.wrapper;

import android.app.Activity;

import com.obrinex.utils.AssetsUtils;
import com.obrinex.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

class AdManager {

    private static final String AD_MANAGER = "AdManager";
    /**
     * Delay in seconds before an interstitial may be shown. It starts at 60 and is replaced by the
     * asset value or set_interstitial_delay.
     */
    private static volatile long DELAY = 60;
    private static final long REGLAMENT_DELAY = 60; // секунд
    private static AdInstance adinstance;

    //flag for interstitial loaded from network
    private static BehaviorSubject<Boolean> interstitialLoaded = BehaviorSubject.create(false);
    //flag for promo interstitial available
    private static BehaviorSubject<Boolean> promoInterstitialAvailable = BehaviorSubject.create(false);
    //hard promo interstitial
    private static BehaviorSubject<Boolean> hardPromoAvailable = BehaviorSubject.create(false);
    //flag for show interstitial ads
    private static BehaviorSubject<Boolean> isReady = BehaviorSubject.create(false);
    //flag for allow show commercial ads from network
    private static BehaviorSubject<Boolean> isCommercialReady = BehaviorSubject.create(false);
    //count time between ads show
    private static BehaviorSubject<Long> timer = BehaviorSubject.create(0L);
    //flag for pass the time DELAY
    private static BehaviorSubject<Boolean> timerPassed = BehaviorSubject.create(true);

    /**
     * Tracks only changes of promo video availability, and only after the first
     * promo_rewarded_init.
     */
    public static BehaviorSubject<Boolean> promoRewardedAvailable = BehaviorSubject.create(false);
    public static BehaviorSubject<Boolean> hardRewardedAvailable = BehaviorSubject.create(false);

    /**
     * Holds the subscriptions created by enableAd, so disableAd can cancel them all.
     */
    private static List<Subscription> listSubscription = new ArrayList<>();

    /**
     * Инициализация рекламного модуля
     */
    static void init() {
        // --------------- promo rewarded video initialization ----------------
        rx.Observable.combineLatest(
                Rx.subscribe("promo_rewarded_init").take(1),
                Rx.subscribe("promo_video_available", Boolean.class),
                (x, y) -> y)
                .distinctUntilChanged()
                .subscribe(value -> promoRewardedAvailable.onNext(value));
        // --------------- hard rewarded video initialization --------------------
        rx.Observable.combineLatest(
                Rx.subscribe("hard_rewarded_init"),
                Rx.subscribe("hard_promo_available", Boolean.class),
                (x, y) -> y)
                .distinctUntilChanged()
                .subscribe(value -> hardRewardedAvailable.onNext(value));
        // ---------------- commercial interstitial initialization ---------------
        Rx.subscribe("is_commercial_loaded")
                .subscribe(map ->
                                Rx.publish("commercial_is_loaded", AD_MANAGER, interstitialLoaded.getValue())

                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });


        //flag when interstitial loading - when network loaded one of the interstitial
        Observable.merge(
                Rx.subscribe("interstitial_loaded").map(x -> true),
                Rx.subscribe("interstitial_shown").map(x -> false),
                Rx.subscribe("interstitial_failed").map(x -> false)
        )
                .subscribe(
                        loaded -> interstitialLoaded.onNext(loaded),
                        e -> {
                            throw new OnErrorNotImplementedException(e);
                        });


        // enable/disable switch
        Observable<Activity> activityObservable = Rx.subscribe("activity_on_create", Activity.class).share();

        // distinctUntilChanged keeps repeated ad_enabled events from adding duplicate show
        // subscriptions. Ads stay off until the first ad_enabled arrives.
        rx.Observable.merge(
                Rx.subscribe("ad_disabled").map(s -> true),
                Rx.subscribe("ad_enabled").map(s -> false)
        ).distinctUntilChanged()
                .doOnNext(statusAdDisable -> changeDisableAd(statusAdDisable))
                .subscribe(statusAdDisable -> Logger.d(AD_MANAGER, "disableAd status: " + statusAdDisable));

        // Only the first created activity creates adinstance and reads the delay from assets.
        // set_interstitial_delay can override it later, but its "value" must be a Long or the cast
        // fails into the error handler.
        rx.Observable.merge(
                activityObservable
                        .take(1)
                        .doOnNext(activity -> adinstance= AdInstance.getInstance(activity))
                        .concatMap(activity -> getDelayFromAmProject(activity)),// get delay from am_project.txt or config_scheme.txt
                Rx.subscribe("set_interstitial_delay")
                        .map(m -> m.get("value"))
                        .cast(Long.class)
        )
                .subscribe(delay -> {
                            // DELAY is read on every timer tick, so a new value takes effect from
                            // the next tick without restarting the countdown. With DELAY = 60,
                            // timerPassed turns true at t = 60.
                            DELAY = delay;
                            Rx.publish("set_current_interstitial_delay", "value", delay);
                        }, e -> {
                            throw new OnErrorNotImplementedException(e);
                        }
                );

        // ---------------- promo interstitial initialization ---------------
        Observable.combineLatest(
                Rx.subscribe("promo_interstitial_init"),
                Rx.subscribe("promo_video_available", Boolean.class), (x, y) -> y)
                .subscribe(available -> promoInterstitialAvailable.onNext(available)
                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });
        // ---------------- hard interstitial initialization ---------------
        Observable.combineLatest(
                Rx.subscribe("hard_interstitial_init"),
                Rx.subscribe("hard_promo_available", Boolean.class), (x, y) -> y)
                .subscribe(value -> hardPromoAvailable.onNext(value)
                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });

        // -------------------- flag if timer passed time DELAY ---------------------- //
        timer
                .skip(1) // skip default timer value
                .map(t -> t >= DELAY) // map flag that timer passed the time DELAY
                .distinctUntilChanged()
                .subscribe(value -> timerPassed.onNext(value)
                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });

        //check time
        timer
                .skip(1) // skip default timer value
                .subscribe(t -> Rx.publish("interstitial_after_time", AD_MANAGER, t)
                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });

        // Closing either kind of interstitial starts a new countdown. No timer runs until the
        // first restart_timer.
        Observable.merge(
                Rx.subscribe("interstitial_closed"),
                Rx.subscribe("promo_interstitial_closed")
        )
                .subscribe(
                        // обработка закрытия рекламы
                        x -> Rx.publish("restart_timer", AD_MANAGER),
                        e -> {
                            throw new OnErrorNotImplementedException(e);
                        });

        //timer - each 1 sec value(t + 1). Restarted by "restart_timer", stopped when an ad is shown
        Observable<Map<String, Object>> shown = Observable.merge(
                Rx.subscribe("interstitial_shown"), Rx.subscribe("promo_interstitial_shown"))
                .map(x -> null);

        // timerPassed drops to false as soon as any ad is shown, so isReady falls without waiting
        // for the timer. The timer is not reset until the ad is closed and restart_timer is
        // published.
        shown.subscribe(i -> timerPassed.onNext(false)
                , e -> {
                    throw new OnErrorNotImplementedException(e);
                });

        // Each restart cancels the previous countdown through switchMap. startWith(-1) mapped by
        // +1 emits 0 at once, then 1, 2, 3 once a second, so timer holds the seconds since the
        // last restart. Counting stops on the first shown event and resumes only on the next
        // restart_timer.
        Rx.subscribe("restart_timer")
                .switchMap(x -> Observable.interval(1, TimeUnit.SECONDS)
                        .startWith(-1L)
                        .map(t -> t + 1)
                        .takeUntil(shown))
                .subscribe(t -> timer.onNext(t)
                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });

        // ------------------- flag ready show for commercial interstitial ---------------------- //
        isCommercialReady
                .skip(1) // skip default value
                .distinctUntilChanged()
                .subscribe(ready -> Rx.publish("commercial_interstitial_ready", AD_MANAGER, ready)
                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });

        //когда время delay пройдено и появились данные о рекламе показываем или commersity или рекламу сети
        Observable
                .combineLatest(
                        timerPassed,
                        interstitialLoaded.distinctUntilChanged()
                        , Observable.combineLatest(
                                promoInterstitialAvailable,
                                hardPromoAvailable,
                                (interstitial, hard) -> interstitial || hard //если хоть одна из доступна, значит можно показывать promo
                        )
                                .distinctUntilChanged()
                        , (passed, commercial, promo) -> {
                            // isCommercialReady is updated before isReady, so
                            // commercial_interstitial_ready goes out before interstitial_ready for
                            // the same change.
                            isCommercialReady.onNext(passed && commercial); // если время прошло и Commercial загружен
                            isReady.onNext(passed && (commercial || promo)); // если время прошло и любой из них загружен
                            // Readiness is read back from isReady after the two onNext calls
                            // above. The array pairs keys with values for the interstitial_ready
                            // payload.
                            return new Object[]{"value", isReady.getValue(), "timer_passed", passed, "commercial", commercial, "promo", promo};
                        }
                )
                .skip(1) // skip default value
                .distinctUntilChanged(b -> isReady.getValue())
                .subscribe(a -> {
                            Rx.publish("interstitial_ready", AD_MANAGER, a);

                        }
                        , e -> {
                            throw new OnErrorNotImplementedException(e);
                        });
    }

    /**
     * changed from state disable/enable ad
     * @param statusDisableAd - disable/enable
     */
    private static void changeDisableAd(boolean statusDisableAd){
        // true means ads are being disabled.
        if(statusDisableAd){
            disableAd();
        }else {
            enableAd();
        }

    }

    /**
     * enable ad
     * add subscriptions in listSubscription, which are disable in disableAd
     */
    private static void enableAd(){
        // --------------------  show event for any interstitial -------------------------- //
        // periodicity - 3 sec for show interstitial
        // show max priority show - first show only one ads
        // block busy with policy
        Subscription showInterstitialSubscription = Rx.subscribe("show_interstitial")
                .throttleFirst(3000, TimeUnit.MILLISECONDS) // defense against multicall
                .map(mapEmpty -> isReady.getValue()) // pre-check
                .doOnNext(isReady -> Logger.w(AD_MANAGER,"Internet access is " + (adinstance == null ? false : adinstance.getInternetState().getState())))
                .filter(available -> adinstance == null ? false : adinstance.getInternetState().getState()) // network access check
                .doOnNext(isReady -> {
                    //if the GDPR consent has not been shown yet, show it
                    if(GDPR.isNeedBasePolicyShow()){
                        // The current request is dropped by the filters below. A fresh
                        // show_interstitial is published one second after the policy closes, and
                        // it still passes through the throttle.
                        GDPR.showPolicy();
                        Rx.subscribe("policy_closed").take(1)
                                .delay(1, TimeUnit.SECONDS)
                                .subscribe(a -> Rx.publish("show_interstitial", AD_MANAGER));
                    }
                })
                .filter(ready -> !GDPR.isNeedBasePolicyShow()) // processing all requests only if policy is shown or the policy has not been shown
                .filter(ready -> GDPR.isClose()) // processing all requests only after closing the policy page, and also if the policy page has been shown closed

                .filter(ready -> ready)// waiting for one ad's to load
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(
                        // block show all ad's if we showing one ads
                        ready -> {
                            // Sources are tried in priority order: network, then promo, then hard.
                            // take(1) shows at most one ad per request, and a request with none
                            // available shows nothing. concatMap keeps requests in sequence.
                            return Observable
                                    .concat(
                                            Observable.just(interstitialLoaded.getValue())
                                                    .filter(b -> b)
                                                    .doOnNext(interstitialReady -> Rx.publish("show_interstitial_network",AD_MANAGER)),
                                            Observable.just(promoInterstitialAvailable.getValue())
                                                    .filter(b -> b)
                                                    .doOnNext(interstitialReady -> Rx.publish("show_promo_interstitial",AD_MANAGER)),
                                            Observable.just(hardPromoAvailable.getValue())
                                                    .filter(b -> b)
                                                    .doOnNext(interstitialReady -> Rx.publish("show_hard_interstitial",AD_MANAGER))

                                    )
                                    .take(1);
                        }

                )
                .subscribe(i -> {
                        },
                        e -> {
                            throw new OnErrorNotImplementedException(e);
                        });

        // The subscription is kept so disableAd can cancel it. Each enable adds exactly one.
        listSubscription.add(showInterstitialSubscription);
    }

    /**
     * Disabled ad
     * Unsubscribe all events from listSubscription
     */

    private static void disableAd(){
        // Every tracked subscription is cancelled. takeLast(1) logs a single line, and only when
        // the list was not empty.
        rx.Observable.from(listSubscription)
                .doOnNext((subscription) -> subscription.unsubscribe())
                .takeLast(1)
                .subscribe(subscription -> Logger.d(AD_MANAGER, String.format(" unsubscribe")));

        // After clearing, a later enable starts from an empty list.
        listSubscription.clear();
    }

    /**
     * am_project.txt wins. config_scheme.txt is read only when the first file's content is empty.
     * A missing interstitial_delay key gives REGLAMENT_DELAY, 60 seconds. Invalid JSON ends the
     * stream with an error. File reads run on the io scheduler.
     */
    static Observable<Long> getDelayFromAmProject(Activity context) {
        return rx.Observable.fromCallable(() -> AssetsUtils.getAllFileData(context, "am_project.txt"))
                .map(json -> json.isEmpty() ? AssetsUtils.getAllFileData(context, "config_scheme.txt") : json)
                .concatMap(json -> Observable.fromCallable(() -> new JSONObject(json)))
                .map(jsonObject -> jsonObject.optLong("interstitial_delay", REGLAMENT_DELAY))
                .subscribeOn(Schedulers.io());
    }

}
