/*
 * Manages one banner view, its cross image and an optional popup window through RxJava streams,
 * with all state held in static fields and BehaviorSubjects that every method reads. The static
 * blocks subscribe to named keys through Rx.subscribe, and init wires the main pipelines. A
 * combined visibility flag is derived from internet access, the "banner_visible" value and the
 * ad-disable status. While that flag is true, show requests lead to load calls, loaded views are
 * placed into a Substrate on the latest resumed activity, and a timer requests the next show.
 * makeUp must run for an activity before anything touches substrate, bannerCross, popupWindow or
 * the positions.
 */
package com.ad.wrapper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mirorix.events.Event;
import com.obrinex.utils.AssetsUtils;
import com.mirorix.utils.Dips;
import com.obrinex.utils.Logger;
import com.mirorix.utils.Substrate;
import com.obrinex.utils.Views;
import com.obrinex.utils.info.DeviceInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.observables.GroupedObservable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Every member is static, so the process holds a single banner state that is shared across all
 * activities.
 */
public class Banner {

    /**
     * Assigned only in makeUp, so it stays null until the first onCreate has reached makeUp; the
     * enable_cross, configuration and addCrossBanner paths read it.
     */
    private static AdInstance adInstance;

    private static final String TAG = "Banner";
    /**
     * Keys passed to Rx.subscribe and Rx.publish; BANNER_LOAD and BANNER_DISABLE also hide the
     * banner in the visibility pipeline built by init.
     */
    public static final String BANNER_LOAD = "banner_load";
    public static final String BANNER_GET = "banner_get";
    public static final String BANNER_ENABLE = "banner_enable";
    public static final String BANNER_DISABLE = "banner_disable";
    public static final String ENABLE_CROSS = "enable_cross";

    /**
     * Container for bannerCross, rebuilt by setImgParams on every addCrossBanner; while it is
     * null, configuration changes do not re-lay the cross.
     */
    private static RelativeLayout imageViewRL;
    private static ImageView bannerCross;

    /**
     * Replaced by a new Substrate on each makeUp call; it holds the banner view and the cross
     * container, and its context is compared against resumed activities.
     */
    private static Substrate substrate;
    /**
     * Both positions are set by hvPositionFromPair during makeUp and are read by setView,
     * setImgParams and the gravity methods.
     */
    private static Substrate.VPosition vPosition;
    private static Substrate.HPosition hPosition;

    /**
     * Created only when the unity flag is true at makeUp time; otherwise substrate goes straight
     * into the activity with addContentView.
     */
    private static PopupWindow popupWindow;
    /**
     * Cold timer, so its clock starts only when initSubscribers subscribes to it, not when init
     * assigns it.
     */
    private static Observable<Long> timerRemoveSubstrate;
    private static Observable<String> loadedSdk;
    private static Observable<String> bannerLoadObservable;
    private static Observable<View> views;
    private static Observable<Activity> newView;
    private static Observable<Map<String, Object>> bannerAdDisabled;
    private static Observable<Activity> onCreate;
    private static Observable<Activity> onResume;
    private static Observable<Activity> onAttachedToWindow;
    private static Observable<Activity> onPause;
    private static Observable<Activity> onDestroy;
    private static Observable<Map<String, Object>> bannerShown;
    private static Observable<Map<String, Object>> showBanner;
    private static Observable<View> bannerLoaded;
    private static Observable<Map> promoBannerLoaded;
    private static BehaviorSubject<String> promoBannerId;
    private static Observable<Map> hardPromoBannerLoaded;
    private static BehaviorSubject<String> hardPromoBannerId;
    /**
     * Fed from both onCreate and onResume, so it holds whichever activity most recently reached
     * either step.
     */
    private static BehaviorSubject<Activity> lastActivity;
    private static Observable<String> bannerPublisher;
    private static Observable<View> bannerGet;
    private static Observable<Map> setParentView;
    private static Observable<Boolean> bannerVisible;
    /**
     * Combined visibility written by init's combineLatest and by handleAdDisabled; most filters
     * read it with getValue instead of subscribing.
     */
    private static BehaviorSubject<Boolean> bannerVisibleState;
    private static BehaviorSubject<Boolean> internetAccess;
    private static Observable<Void> bannerSwitchedToVisible;
    private static Observable<Void> bannerSwitchedToInvisible;
    /**
     * Created without a value, so the combineLatest in init and the take(1) zip in
     * setBannerVisibleFromAmProject both wait for the first ad_disabled or ad_enabled.
     */
    private static BehaviorSubject<Boolean> statusAdDisable;
    private static BehaviorSubject<Boolean> promoAvailable;
    private static BehaviorSubject<Boolean> hardPromoBannerAvailable;
    private static BehaviorSubject<String> sdk;
    private static BehaviorSubject<String> promo_id;
    private static BehaviorSubject<String> ad_type;

    /**
     * Zero until calcBannerType runs on the first onCreate; makeUp then converts them back to dips
     * for the size keys.
     */
    private static int bannerWidthPixel = 0;
    private static int bannerHeightPixel = 0;

    /**
     * Wait in milliseconds used for the load retry and the delayed plain banner fallback, and also
     * the upper bound of the load throttle.
     */
    private static final int ERROR_TIMEOUT = 10000;
    private static final int DEFAULT_REFRESH_RATE = 15000;

    /**
     * Changed by set_banner_refresh_rate and read each time a refresh timer is built; the load
     * throttle reads it only once while init runs, taking min(refreshRate, 10000), which is 10000
     * ms for the default 15000.
     */
    private static int refreshRate = DEFAULT_REFRESH_RATE;

    /**
     * Set from default_close_button_position on the first onCreate; true gives the cross a
     * container taller than the banner, false places it beside the banner and may hide it.
     */
    private static boolean CLOSE_BUTTON_POSITION = true;

    private static final String SET_PARENT_VIEW = "set_parent_view";
    private static final String BANNER_RELOAD = "banner_reload";
    /**
     * Turns true on the first banner_get, which ends the show_banner fallback stream in init.
     */
    private static BehaviorSubject<Boolean> hasBannerSdk = BehaviorSubject.create(false);
    private static final int TIMEOUT = 5000;
    /**
     * Starts with null; init waits for the first later value before it applies visibility, because
     * applyBannerVisibility dereferences the stored view.
     */
    private static BehaviorSubject<View> bannerView = BehaviorSubject.create((View) null);
    /**
     * Defaults to true until app_json says otherwise; true means the substrate lives in
     * popupWindow.
     */
    private static BehaviorSubject<Boolean> unity = BehaviorSubject.create(true);
    /**
     * Stays null unless ad_sdk_config_json arrives within TIMEOUT; parseAdSdkConfig then yields
     * nothing.
     */
    private static BehaviorSubject<JSONObject> adSdkConfigJson = BehaviorSubject.create((JSONObject) null);
    /**
     * Stays true unless calcBannerType keeps the 728 by 90 dip size on a tablet; its value goes
     * out with the enable and disable keys.
     */
    private static BehaviorSubject<Boolean> standardBanner = BehaviorSubject.create(true);

    /**
     * Becomes true only through the first enable_cross when adInstance.enableCross() holds;
     * addCrossBanner defers the cross until then.
     */
    private static BehaviorSubject<Boolean> enableCross = BehaviorSubject.create(false);
    private static Observable<Boolean> enableCrossObservable = Rx.subscribe(ENABLE_CROSS).map(event -> true);
    /**
     * Initial subscription that addCrossBanner unsubscribes and replaces, so only one deferred
     * cross add is pending at a time.
     */
    private static Subscription subscriptionEnableCross = Rx.subscribe(ENABLE_CROSS).map(event -> true).subscribe();

    /**
     * No initial values; any of these (the promo ones only when true) stops timerRemoveSubstrate
     * before it fires.
     */
    private static BehaviorSubject<Boolean> bannerInit = BehaviorSubject.create();
    private static BehaviorSubject<Boolean> promoBannerInit = BehaviorSubject.create();
    private static BehaviorSubject<Boolean> hardPromoBannerInit = BehaviorSubject.create();

    private static final String isUnity = "unity";
    /**
     * Fallback when the asset config has no default_close_button_position entry.
     */
    private static final boolean REGLAMENT_DEFAULT_CLOSE_BUTTON_POSITION = true;
    private static final String DEFAULT_CLOSE_BUTTON_POSITION = "default_close_button_position";

    static {
        // Records any banner_init as true so that the substrate removal timer can be cancelled.
        Rx.subscribe("banner_init")
                .doOnNext(o -> {
                    bannerInit.onNext(true);
                })
                .subscribe(map -> Logger.d(TAG, ""));

        Rx.subscribe("promo_banner_init", Boolean.class)
                .doOnNext(promoBannerInit::onNext)
                .subscribe(aBoolean -> Logger.d(TAG, ""));
        Rx.subscribe("hard_promo_banner_init", Boolean.class)
                .doOnNext(hardPromoBannerInit::onNext)
                .subscribe(aBoolean -> Logger.d(TAG, ""));

        // Only the first app_json counts; a project_type equal to "unity" keeps the popup mode and
        // any other value switches it off.
        Rx.subscribe("app_json", JSONObject.class)
                .take(1)
                .map(json -> json.optString("project_type"))
                .map(type -> type.equals(isUnity))
                .subscribe(unity::onNext, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // Waits up to TIMEOUT (5000 ms) for the first config; on timeout only a warning is logged
        // and adSdkConfigJson stays null.
        Rx.subscribe("ad_sdk_config_json", JSONObject.class)
                .take(1)
                .timeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .subscribe(adSdkConfig -> adSdkConfigJson.onNext(adSdkConfig), throwable -> {
                    Logger.w("Rx", "Banner: ad_sdk_config.txt not found");
                });

        // Only the first enable_cross is examined, and adInstance.enableCross() is read when that
        // event arrives.
        Rx.subscribe(ENABLE_CROSS)
                .take(1)
                .filter(o -> adInstance.enableCross())
                .subscribe(o -> enableCross.onNext(true));

        // Rebuilds the cross layout for the current activity after a configuration change, so the
        // screen width check in setImgParams is redone for the new orientation.
        Rx.subscribe("on_configuration_changed", Configuration.class)
                .subscribe(configuration -> {
                    if (imageViewRL != null) {
                        addCrossBanner(adInstance.currentActivity);
                    }
                }, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });
    }

    /**
     * Keeps the most recent created or resumed activity in lastActivity.
     */
    static void lastActivityForward(Activity act) {
        lastActivity.onNext(act);
    }

    static {
        // Both keys end in handleAdDisabled, so removing the substrate is handled exactly like
        // disabling ads.
        bannerAdDisabled = Observable.merge(
                Rx.subscribe("ad_disabled").share(),
                Rx.subscribe("substrate_remove"));

        onCreate = Rx.subscribeToLifecycle("activity_on_create").share();
        onResume = Rx.subscribeToLifecycle("activity_on_resume").share();
        onAttachedToWindow = Rx.subscribeToLifecycle("activity_on_attached_to_window").share();
        onPause = Rx.subscribeToLifecycle("activity_on_pause").share();
        onDestroy = Rx.subscribeToLifecycle("activity_on_destroy");
        bannerShown = Rx.subscribe("banner_shown").share();
        showBanner = Rx.subscribe("show_banner").share();
        bannerLoaded = Rx.subscribe("banner_loaded", View.class).share();
        promoBannerLoaded = Rx.subscribe("promo_banner_loaded", Map.class).share();
        promoBannerId = BehaviorSubject.create("");
        hardPromoBannerLoaded = Rx.subscribe("hard_promo_banner_loaded", Map.class).share();
        hardPromoBannerId = BehaviorSubject.create("");
        lastActivity = BehaviorSubject.create();

        // Each onCreate and onResume updates lastActivity.
        Observable.merge(onCreate, onResume)
                .subscribe(Banner::lastActivityForward);

        // Merges the Rx.subscribePublisher streams of the three loaded keys; zipPromoViews takes
        // one string from it per show request.
        bannerPublisher = Observable.merge(
                Rx.subscribePublisher("banner_loaded"),
                Rx.subscribePublisher("hard_promo_banner_loaded"),
                Rx.subscribePublisher("promo_banner_loaded"))
                .share();
        bannerGet = Rx.subscribe(BANNER_GET, View.class);
        setParentView = Rx.subscribe(SET_PARENT_VIEW, Map.class);
        bannerVisible = Rx.subscribe("banner_visible", Boolean.class);
        bannerVisibleState = BehaviorSubject.create(false);
        // Starts false, so the banner stays hidden until makeUp subscribes to the internet state
        // and it reports true.
        internetAccess = BehaviorSubject.create(false);

        // Emits once each time the visibility state flips from hidden to shown
        bannerSwitchedToVisible = bannerVisibleState
                .filter(visible -> !visible)
                .switchMap(v -> bannerVisibleState
                        .filter(visible -> visible)
                        .map(i -> (Void) null)
                        .take(1));

        // Emits once each time the visibility state flips from shown to hidden
        bannerSwitchedToInvisible = bannerVisibleState
                .filter(visible -> visible)
                .switchMap(v -> bannerVisibleState
                        .filter(visible -> !visible)
                        .map(i -> (Void) null)
                        .take(1));

        // No initial value on purpose; see the field declaration.
        statusAdDisable = BehaviorSubject.create();
        promoAvailable = BehaviorSubject.create(false);
        hardPromoBannerAvailable = BehaviorSubject.create(false);
        sdk = BehaviorSubject.create((String) null);
        promo_id = BehaviorSubject.create("");
        // Never changed here, so banner_shown always carries "banner" as ad_type.
        ad_type = BehaviorSubject.create("banner");
        // Filled by initSubscribers and emptied by disableSubscribers.
        listSubscription = new ArrayList<>();
    }

    private static List<Subscription> listSubscription;
    /**
     * Replaced on each makeUp, so internetAccess follows the internet state of the latest
     * AdInstance only.
     */
    private static Subscription internetStateSubscription;

    /**
     * Wires every banner pipeline; each call adds new subscriptions, so calling it twice would
     * double every reaction.
     */
    static void init() {

        // Fires once after 15000 ms unless banner_init, banner_get or a true promo or hard promo
        // init arrives first; its tick calls publishSubstrateRemove.
        timerRemoveSubstrate = Observable.
                timer(DEFAULT_REFRESH_RATE, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(Observable.merge(
                        bannerInit,
                        bannerGet,
                        promoBannerInit.filter(aBoolean -> aBoolean),
                        hardPromoBannerInit.filter(aBoolean -> aBoolean)).take(1)
                );

        Rx.subscribe("promo_banner_available", Boolean.class)
                .subscribe(Banner::promoAvailableForward,
                        Banner::failPromoAvailable);

        Rx.subscribe("hard_promo_banner_available", Boolean.class)
                .subscribe(Banner::hardPromoAvailableForward,
                        Banner::failHardPromoAvailable);

        // Only the first banner_get marks the SDK as present and places its view.
        bannerGet
                .take(1)
                .subscribe(Banner::bannerViewReadyForward,
                        Banner::failBannerViewReady);

        // Every set_parent_view places the given banner if it has no parent and then passes the
        // activity on with BANNER_RELOAD.
        setParentView
                .subscribe(Banner::bannerReloadFromMap);

        // Turns each visibility flip into BANNER_ENABLE or BANNER_DISABLE.
        bannerSwitchedToVisible
                .map(Banner::enableEventId)
                .mergeWith(bannerSwitchedToInvisible
                        .map(Banner::disableEventId))
                .subscribe(Banner::publishBannerEvent,
                        Banner::failPublishBannerEvent);

        // Reads the default cross position from the asset config once, on the first onCreate.
        onCreate
                .take(1)
                .concatMap(Banner::getDefaultCrossPositionFromAmProject)
                .doOnNext(Banner::logDefaultCrossPosition)
                .subscribe(Banner::closeButtonPositionForward,
                        Banner::failCloseButtonPosition);


        // Emits only after all three sources have a value; for example online true, visible true
        // and disabled false gives true, and distinctUntilChanged drops repeated results.
        Observable.combineLatest(
                internetAccess,
                bannerVisible,
                statusAdDisable,
                (isOnline, isVisible, isAdDisabled) -> isOnline && isVisible && !isAdDisabled)
                .distinctUntilChanged()
                .subscribe(Banner::bannerVisibleStateForward,
                        Banner::failBannerVisibleState);

        // Hides on disable or load and shows on banner_shown; skipUntil drops events until a real
        // view replaces the initial null, because applyBannerVisibility dereferences it.
        Observable.merge(
                Observable.merge(
                        Rx.subscribe(BANNER_DISABLE),
                        Rx.subscribe(BANNER_LOAD))
                        .map(Banner::visibilityHiddenFromMap),
                bannerShown
                        .map(Banner::visibilityVisibleFromMap))
                .skipUntil(bannerView.skip(1))
                .subscribe(Banner::applyBannerVisibility,
                        Banner::failApplyBannerVisibility);

        // Until a banner SDK reports in, the first show_banner is delayed 5000 ms and later ones
        // pass at once; show_banner events during that wait are not picked up, since concatWith
        // subscribes only after the delayed item.
        showBanner.delay(TIMEOUT, TimeUnit.MILLISECONDS)
                .take(1)
                .concatWith(showBanner)
                .takeUntil(hasBannerSdk.filter(Banner::passThroughHas))
                .map(Banner::promoEventFromMap)
                .subscribe(Banner::publishNoBannerSdk,
                        Banner::failNoBannerSdk);

        /*
        Retries a load that brought no result, throttled by the refresh rate, and picks
        the promo, hard promo or regular banner to show next
         */
            bannerLoadObservable = Observable.merge(Rx.subscribe(BANNER_LOAD)
                                    .switchMap(Banner::retryLoadIntervalFromMap),
                            Rx.subscribe("banner_failed"))
                    .throttleFirst(refreshRate < ERROR_TIMEOUT ? refreshRate : ERROR_TIMEOUT, TimeUnit.MILLISECONDS)
                    .filter(Banner::bannerVisibleStateValue)
                    .groupBy(Banner::promoAvailableValue)
                    .switchMap(Banner::groupedPromoChoice);

            // For each show_banner, waits for a loaded view paired with a publisher; switchMap
            // drops an unfinished wait, and share lets both newView and the banner_shown pipeline
            // use one upstream.
            Observable<View> views = showBanner
                    .switchMap(Banner::zipPromoViews)
                    .filter(Banner::bannerVisibleForView)
                    .share();

            // Cold chain that runs only through the withLatestFrom below; views arriving before
            // any onResume are dropped.
            Observable<Activity> newView = views
                    .doOnNext(Banner::bannerViewForward)
                    .withLatestFrom(onResume, Banner::contextWithView)
                    .doOnNext(Banner::setupBannerOnActivity);

            // Subscribed only inside initSubscribers, so sdk is updated only while ads are
            // enabled.
            loadedSdk = Rx.subscribePublisher("banner_loaded");

            // Each visible view calls publishBannerShown with the current sdk, after newView has
            // emitted at least once.
            views.withLatestFrom(newView, Banner::sdkFromView).subscribe(Banner::publishBannerShown,
                    Banner::failBannerShown);

            // The "value" entry must be an Integer in milliseconds; any other type fails the cast
            // and ends in failRefreshRate.
            Rx.subscribe("set_banner_refresh_rate")
                    .map(Banner::valueFromMap)
                    .cast(Integer.class)
                    .subscribe(Banner::refreshRateForward,
                            Banner::failRefreshRate);

            // After each banner_shown, waits refreshRate milliseconds and then requests a new show
            // if still visible; a pause cancels the wait and a newer banner_shown restarts it.
            bannerShown.switchMap(Banner::scheduleRefreshFromMap)
                    .filter(Banner::bannerVisibleForLong)
                    .subscribe(Banner::publishScheduledShow,
                            Banner::failScheduledShow);

            // Each visible show_banner calls publishBannerLoad with the latest resumed activity;
            // show requests before any onResume are dropped.
            showBanner.withLatestFrom(onResume, Banner::contextFromMap)
                    .filter(Banner::bannerVisibleForActivity)
                    .subscribe(Banner::publishBannerLoad,
                            Banner::failBannerLoad);

            // Every onCreate sends BANNER_ENABLE and then sets visibility from the asset config.
            onCreate.doOnNext(Banner::publishBannerEnableOnCreate)
                    .subscribe(Banner::setVisibleFromAmProjectForActivity);

            // Banner size is worked out only once, from the first created activity.
            onCreate.take(1)
                    .doOnNext(Banner::calcBannerType)
                    .subscribe(activity -> {
                    });

            bannerAdDisabled.subscribe(Banner::handleAdDisabled);

            // makeUp runs on each onCreate and again with the last created activity whenever the
            // unity flag changes, since unity already holds true when the first activity arrives.
            Observable.combineLatest(unity, onCreate, Banner::contextFromBoolean)
                    .subscribe(Banner::makeUp,
                            Banner::failAdDisabled);

            // Collects three show triggers: window attach, a return to the same activity after a
            // pause, and a switch to visible with the latest resumed activity; each trigger goes
            // through the visibility filter, popup display and excluded class check before
            // show_banner is requested with its label.
            Observable.merge(onAttachedToWindow.map(Banner::pairAttached),
                    onPause.flatMap(Banner::resumeUntilDestroy),
                    bannerSwitchedToVisible
                            .withLatestFrom(onResume, Banner::contextFromVoid)
                            .map(Banner::pairVisible))
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(Banner::bannerVisibleForPair)
                    .doOnNext(Banner::showPopupForPair)
                    .concatMap(Banner::checkExcludedForPair)
                    .subscribe(Banner::publishShowFromPair,
                            Banner::failShowFromPair);


            // Dismisses a showing popup on each pause or when visibility becomes false; the stream
            // ends for good once the unity flag turns false.
            onPause.map(Banner::nullFromActivity)
                    .mergeWith(bannerVisibleState.filter(Banner::negateBoolean))
                    .takeUntil(unity.filter(Banner::negateUnity))
                    .filter(Banner::popupNotNull)
                    .filter(Banner::popupShowing)
                    .subscribe(Banner::dismissPopup,
                            Banner::failDismissPopup);

            Rx.subscribe("ad_enabled").subscribe(Banner::enableStatusFromMap);

            // Runs only when the status really changes, so repeated ad_enabled events do not stack
            // a second set of subscriptions; the first false value starts them.
            statusAdDisable.distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(Banner::disableOrInitSubscribers)
                    .subscribe(Banner::logStatusDisable);
        }

    static void promoAvailableForward(Boolean available) {
        promoAvailable.onNext(available);
    }

    /**
     * Each fail handler below rethrows the error wrapped in OnErrorNotImplementedException, so a
     * stream error surfaces instead of ending quietly.
     */
    static void failPromoAvailable(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static void hardPromoAvailableForward(Boolean available) {
        hardPromoBannerAvailable.onNext(available);
    }

    static void failHardPromoAvailable(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static String enableEventId(Void i) {
        return BANNER_ENABLE;
    }

    static String disableEventId(Void i) {
        return BANNER_DISABLE;
    }

    /**
     * Passes the standardBanner value with the enable or disable key.
     */
    static void publishBannerEvent(String eventId) {
        Rx.publish(eventId, TAG, standardBanner.getValue());
    }

    static void logDefaultCrossPosition(Boolean d) {
        Logger.i(TAG, "default cross position: " + d);
    }

    /**
     * After a banner_load, waits ERROR_TIMEOUT (10000 ms); if neither banner_loaded nor
     * banner_failed has arrived by then it emits once, and a newer banner_load restarts the wait
     * through the caller's switchMap.
     */
    static Observable<Long> retryLoadIntervalFromMap(Map x) {
        return Observable.interval(ERROR_TIMEOUT, TimeUnit.MILLISECONDS)
                .takeUntil(Rx.subscribe("banner_loaded"))
                .takeUntil(Rx.subscribe("banner_failed"))
                .doOnNext(Banner::logFifteenSecondWait)
                .take(1);
    }

    static void logFifteenSecondWait(Long z) {
        Logger.d(TAG, "15 sec waiting after load banner");
    }

    /**
     * Argument ignored; this filter reads the current combined visibility.
     */
    static Boolean bannerVisibleStateValue(Object i) {
        return bannerVisibleState.getValue();
    }

    /**
     * Argument ignored; promo availability at that moment picks the group.
     */
    static Boolean promoAvailableValue(Object i) {
        return promoAvailable.getValue();
    }

    /**
     * True group maps straight to show_promo_banner. False group maps to show_hard_promo_banner
     * when a hard promo is available, or else to show_banner after a 10000 ms delay.
     */
    static Observable<String> groupedPromoChoice(GroupedObservable<Boolean, ?> go) {
        return (go.getKey() ?
                go.map(Banner::promoEventName) :
                go.flatMap(i -> hardPromoBannerAvailable.getValue() ?
                        Observable.just(i).map(Banner::hardPromoEventName) :
                        Observable.just(i).delay(ERROR_TIMEOUT, TimeUnit.MILLISECONDS).map(Banner::bannerEventName)
                )
        );
    }

    static String promoEventName(Object i) {
        return "show_promo_banner";
    }

    static String hardPromoEventName(Object i) {
        return "show_hard_promo_banner";
    }

    static String bannerEventName(Object i) {
        return "show_banner";
    }

    /**
     * Zips the first view from the hard promo, promo or plain loaded streams with the first
     * publisher string. The side steps store promo ids, the raw publisher into sdk and the
     * resolved id into promo_id. Only the view is kept.
     */
    static Observable<View> zipPromoViews(Map e) {
        return Observable.zip(
                Observable.merge(
                        hardPromoBannerLoaded
                                .doOnNext(Banner::hardPromoIdForward)
                                .map(Banner::hardPromoViewFromMap)
                                .cast(View.class),
                        promoBannerLoaded
                                .doOnNext(Banner::promoIdForward)
                                .map(Banner::promoViewFromMap)
                                .cast(View.class),
                        bannerLoaded)
                        .take(1),
                bannerPublisher
                        .take(1)
                        .doOnNext(Banner::sdkForward)
                        .map(Banner::innerOrHardPromoId)
                        .map(Banner::promoOrPromoId)
                        .doOnNext(Banner::promoIdStateForward),
                Banner::viewFromLatest);
    }

    /**
     * Stores the map's "promo_id" as a String; the loaded maps carry the view under "view".
     */
    static void hardPromoIdForward(Map m) {
        hardPromoBannerId.onNext((String) m.get("promo_id"));
    }

    static Object hardPromoViewFromMap(Map m) {
        return m.get("view");
    }

    static void promoIdForward(Map m) {
        promoBannerId.onNext((String) m.get("promo_id"));
    }

    static Object promoViewFromMap(Map m) {
        return m.get("view");
    }

    static void sdkForward(String publisher) {
        sdk.onNext(publisher);
    }

    /**
     * Publisher "inner" is reported as the latest hard promo id; any other string passes on
     * unchanged.
     */
    static String innerOrHardPromoId(String publisher) {
        return  (publisher.equals("inner") ?
                hardPromoBannerId.getValue() :
                publisher);
    }

    /**
     * Publisher "promo" becomes the latest promo id, so promo_id holds an id for promos and the
     * publisher name otherwise.
     */
    static String promoOrPromoId(String publisher) {
        return (publisher.equals("promo") ?
                promoBannerId.getValue() :
                publisher);
    }

    static void promoIdStateForward(String publisher) {
        promo_id.onNext(publisher);
    }

    /**
     * The string only makes the zip wait for a publisher; it is discarded.
     */
    static View viewFromLatest(View v, String l) {
        return v;
    }

    /**
     * Marks the SDK as present and adds the view only if it has no parent yet; substrate must
     * already exist.
     */
    static void bannerViewReadyForward(View view) {
        hasBannerSdk.onNext(true);
        if (view.getParent() == null) {
            setView(view);
        }
    }

    static void failBannerViewReady(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * Expects a "banner" View and an "activity" entry in the map; the view is reattached only when
     * it has no parent.
     */
    static void bannerReloadFromMap(Map event) {
        final View banner = (View) event.get("banner");
        if (banner.getParent() == null) {
            setView(banner);
        }
        Rx.publish(BANNER_RELOAD, TAG, "Activity", event.get("activity"));
    }

    static void failPublishBannerEvent(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static void closeButtonPositionForward(Boolean c) {
        CLOSE_BUTTON_POSITION = c;
    }

    static void failCloseButtonPosition(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static void bannerVisibleStateForward(Boolean v) {
        bannerVisibleState.onNext(v);
    }

    static void failBannerVisibleState(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static Integer visibilityHiddenFromMap(Map v) {
        return View.INVISIBLE;
    }

    static Integer visibilityVisibleFromMap(Map v) {
        return View.VISIBLE;
    }

    /**
     * The cross follows v unless it is already INVISIBLE, in which case it stays hidden; for
     * example, VISIBLE then v INVISIBLE hides it, and a later VISIBLE leaves it hidden until
     * setImgParams runs again.
     */
    static void applyBannerVisibility(Integer v) {
        bannerCross.setVisibility(bannerCross.getVisibility() != View.INVISIBLE ?
                v :
                View.INVISIBLE);
        bannerView.getValue().setVisibility(v);
    }

    static void failApplyBannerVisibility(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static Boolean passThroughHas(Boolean has) {
        return has;
    }

    /**
     * Hard promo is chosen only when the promo is unavailable and the hard promo is available;
     * every other mix, including both false, gives show_promo_banner.
     */
    static String promoEventFromMap(Map v) {
        return  ((!promoAvailable.getValue()) &
                hardPromoBannerAvailable.getValue() ?
                "show_hard_promo_banner" :
                "show_promo_banner");
    }

    static void publishNoBannerSdk(String event) {
        Rx.publish(event, "Banner@HasNotBannerSDK");
    }

    static void failNoBannerSdk(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * Argument ignored; gates views on the current combined visibility.
     */
    static Boolean bannerVisibleForView(View e) {
        return bannerVisibleState.getValue();
    }

    static void bannerViewForward(View view) {
        bannerView.onNext(view);
    }

    static Activity contextWithView(View i, Activity context) {
        return context;
    }

    /**
     * Clears substrate, adds the stored view and the cross again, then reports the view's layout
     * size in dips; the cast requires RelativeLayout.LayoutParams on that view.
     */
    static void setupBannerOnActivity(Activity context) {
        substrate.removeAllViews();
        setView(bannerView.getValue());
        addCrossBanner(context);
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams)
                bannerView.getValue().getLayoutParams();
        Rx.publish("banner_height", TAG, "value",
                Dips.pixelsToIntDips(bannerParams.height, context));
        Rx.publish("banner_width", TAG, "value",
                Dips.pixelsToIntDips(bannerParams.width, context));
    }

    /**
     * Both arguments ignored; the reported name is whatever sdk holds at this moment.
     */
    static String sdkFromView(View view, Activity activity) {
        return sdk.getValue();
    }

    static void publishBannerShown(String sdk) {
        // The sdk name goes in the source position, with promo_id and ad_type as values.
        Rx.publish("banner_shown", sdk, "promo_id", promo_id.getValue(), "ad_type", ad_type.getValue());
    }

    static void failBannerShown(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static Object valueFromMap(Map m) {
        return m.get("value");
    }

    static void refreshRateForward(Integer r) {
        refreshRate = r;
    }

    static void failRefreshRate(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * Uses refreshRate as it stands when each banner_shown arrives, so a changed rate applies from
     * the next cycle on.
     */
    static Observable<Long> scheduleRefreshFromMap(Map i) {
        return Observable.timer(refreshRate, TimeUnit.MILLISECONDS)
                .takeUntil(onPause);
    }

    static Boolean bannerVisibleForLong(Long i) {
        return bannerVisibleState.getValue();
    }

    static void publishScheduledShow(Long i) {
        Rx.publish("show_banner", TAG + "@Scheduled");
    }

    static void failScheduledShow(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static Activity contextFromMap(Map i, Activity context) {
        return context;
    }

    /**
     * Argument ignored; gates load calls on the current combined visibility.
     */
    static Boolean bannerVisibleForActivity(Activity i) {
        return bannerVisibleState.getValue();
    }

    static void publishBannerLoad(Activity context) {
        Rx.publish("banner_load", TAG, "Activity",
                context);
    }

    static void failBannerLoad(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static void publishBannerEnableOnCreate(Activity i) {
        Rx.publish(BANNER_ENABLE, TAG + "@OnCreate",
                "value", standardBanner.getValue());
    }

    static void setVisibleFromAmProjectForActivity(Activity activity) {
        setBannerVisibleFromAmProject(activity);
    }

    /**
     * Marks ads disabled and hides the banner directly. It then dismisses any showing popup,
     * empties and hides substrate, reports zero size and sends BANNER_DISABLE. The status change
     * also stops the subscriptions through the pipeline at the end of init.
     */
    static void handleAdDisabled(Map x) {
        statusAdDisable.onNext(true);
        bannerVisibleState.onNext(false);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (substrate != null) {
            substrate.removeAllViews();
            substrate.setVisibility(View.INVISIBLE);
        }
        Rx.publish("banner_height", TAG, "value", 0);
        Rx.publish("banner_width", TAG, "value", 0);
        Rx.publish(BANNER_DISABLE, TAG);
    }

    static Activity contextFromBoolean(Boolean aVoid, Activity activity) {
        return activity;
    }

    static void failAdDisabled(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    /**
     * The second element is a label that publishShowFromPair appends to the source of show_banner.
     */
    static Pair pairAttached(Activity activity) {
        return Pair.create(activity, "OnAttached");
    }

    /**
     * After an activity pauses, waits for that same activity to resume, giving up if it is
     * destroyed. If substrate now belongs to another activity, makeUp rebuilds it for the resumed
     * one. For example, if A pauses, B is created and then A resumes, the contexts differ and
     * makeUp(A) runs. The first match is sent on after 500 ms.
     */
    static Observable<Pair> resumeUntilDestroy(Activity paused) {
        return onResume
                .takeUntil(onDestroy.filter(destroyed -> sameActivityAsDestroyed(paused, destroyed)))
                .filter(resumed -> sameActivityAsResumed(paused, resumed))
                .groupBy(Banner::sameActivityAsSubstrate)
                .concatMap(Banner::pauseResumeGroup)
                .take(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .map(Banner::pairPauseResume);
    }

    static Boolean sameActivityAsDestroyed(Activity activity, Activity destroyed) {
        return  activity == destroyed;
    }

    static Boolean sameActivityAsResumed(Activity activity, Activity resumed) {
        return  activity == resumed;
    }

    /**
     * Identity comparison; the key is false when makeUp has run for another activity since the
     * pause.
     */
    static Boolean sameActivityAsSubstrate(Activity resumed) {
        return  resumed == substrate.getContext();
    }

    static Observable<Activity> pauseResumeGroup(GroupedObservable<Boolean, Activity> observable) {
        return (!observable.getKey() ?
                observable.doOnNext(Banner::makeUp) :
                observable
        );
    }

    static Pair pairPauseResume(Activity activity) {
        return Pair.create(activity, "Pause|Resume");
    }

    static Activity contextFromVoid(Void i, Activity context) {
        return context;
    }

    static Pair pairVisible(Activity activity) {
        return Pair.create(activity, "Visible");
    }

    static Boolean bannerVisibleForPair(Pair x) {
        return bannerVisibleState.getValue();
    }

    /**
     * Acts only in popup mode and only when the popup is not already showing; it copies the window
     * flags into the content view and shows the popup at the configured gravity with no offset.
     */
    static void showPopupForPair(Pair pair) {
        if (unity.getValue() && !popupWindow.isShowing()) {
            popupWindow
                    .getContentView()
                    .setSystemUiVisibility(((Activity) pair.first)
                            .getWindow().getAttributes().flags);
            popupWindow.showAtLocation(
                    ((Activity) pair.first).getWindow().getDecorView().getRootView(),
                    gravityHorizontal()
                            | gravityVertical(),
                    0,
                    0);
        }
    }

    /**
     * Lets the pair through only when the activity matches no excluded_classes entry; on a match
     * the pair is dropped and banner_visible false is sent after parseAdSdkConfig's own Rx.publish
     * call for that entry.
     */
    static Observable<Pair> checkExcludedForPair(Pair pair) {
        return parseAdSdkConfig("excluded_classes", (Activity) pair.first)
                .isEmpty()
                .concatMap(isEmpty -> isEmpty ?
                        Observable.just(pair) :
                        Observable.<Pair>empty().doOnCompleted(Banner::publishExcludedClassHide)
                );
    }

    static void publishExcludedClassHide() {
        Rx.publish("banner_visible", TAG + "@ExcludedClass", "value", false);
    }

    static void publishShowFromPair(Pair pair) {
        Rx.publish("show_banner", TAG+"@"+pair.second);
    }

    static void failShowFromPair(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * Pauses become null so they can merge with the Boolean stream; the later filters ignore the
     * value.
     */
    static Object nullFromActivity(Activity i) {
        return null;
    }

    static Boolean negateBoolean(Boolean v) {
        return !v;
    }

    static Boolean negateUnity(Boolean isUnity) {
        return !isUnity;
    }

    static Boolean popupNotNull(Object x) {
        return (popupWindow != null);
    }

    static Boolean popupShowing(Object x) {
        return popupWindow.isShowing();
    }

    static void dismissPopup(Object a) {
        popupWindow.dismiss();
    }

    static void failDismissPopup(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * Clears the disabled status and shows substrate again if it exists.
     */
    static void enableStatusFromMap(Map x) {
        statusAdDisable.onNext(false);
        if (substrate != null) {
            substrate.setVisibility(View.VISIBLE);
        }
    }

    static void disableOrInitSubscribers(Boolean isDisable) {
        if(isDisable) {
            disableSubscribers();
        } else {
            initSubscribers();
        }
    }

    static void logStatusDisable(Boolean isDisable) {
        Logger.d(TAG, "Status isDisable " + isDisable);
    }


    /**
     * Subscribes the load retry stream, the sdk tracking stream and the removal timer, and keeps
     * their subscriptions in listSubscription; the timer starts counting from this call.
     */
    static void initSubscribers() {
        Subscription loadedSdkSubscription = loadedSdk
                .subscribe(Banner::loadedSdkForward,
                        Banner::failLoadedSdk);
        Subscription bannerLoadSubscription = bannerLoadObservable
                .subscribe(Banner::publishFailedId,
                        Banner::failFailedId);
        Subscription timerSubstrateRemoveSubscription = timerRemoveSubstrate
                .subscribe(Banner::publishSubstrateRemove,
                        Banner::failSubstrateRemove);

        listSubscription.add(loadedSdkSubscription);
        listSubscription.add(bannerLoadSubscription);
        listSubscription.add(timerSubstrateRemoveSubscription);
    }

    static void loadedSdkForward(String s) {
        sdk.onNext(s);
    }

    static void failLoadedSdk(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static void publishFailedId(String id) {
        Rx.publish(id, TAG + "@Fail");
    }

    static void failFailedId(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static void publishSubstrateRemove(Long x) {
        Rx.publish("substrate_remove", TAG);
    }

    static void failSubstrateRemove(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    /**
     * Unsubscribes every stored subscription and logs once for the last one, which logs nothing
     * for an empty list; clearing keeps the next initSubscribers from unsubscribing stale entries.
     */
    static void disableSubscribers() {
        Observable.from(listSubscription)
                .doOnNext(Banner::unsubscribeOne)
                .takeLast(1)
                .subscribe(Banner::logUnsubscribe);
        listSubscription.clear();
    }

    static void unsubscribeOne(Subscription  subscription) {
        subscription.unsubscribe();
    }

    static void logUnsubscribe(Subscription subscription) {
        Logger.d(TAG, " unsubscribe");
    }

    /**
     * Rebuilds the cross container and adds it to substrate at once, or, when
     * adInstance.enableCross() holds but no enable_cross has been seen, adds it on the next
     * enable_cross. bannerView must hold a view, since setImgParams reads its layout params.
     */
    private static void addCrossBanner(Context context) {

        Views.removeFromParent(imageViewRL);
        setImgParams(context);

        if (adInstance.enableCross() && !enableCross.getValue())
        {
            subscriptionEnableCross.unsubscribe();
            subscriptionEnableCross = enableCrossObservable
                    .take(1)
                    .filter(aBoolean -> aBoolean)
                    .subscribe(aBoolean -> {
                        substrate.addView(imageViewRL, hPosition, vPosition);
                    });
        } else {
            substrate.addView(imageViewRL, hPosition, vPosition);
        }
    }


    /**
     * Phones use 320 by 50 dips. On tablets, 728 by 90 stays (standardBanner false) unless the
     * screen is narrower than that width or, in landscape, at most 1.34 times it. For example, if
     * 728 dips come to 1092 px, a 1400 px wide landscape screen gives 1.28 and falls back to 320
     * by 50.
     */
    static void calcBannerType(Context context) {
        bannerWidthPixel = Dips.dipsToIntPixels(728, context);
        bannerHeightPixel = Dips.dipsToIntPixels(90, context);

        if (DeviceInfo.isTablet(context)) {
            boolean overWidth = DeviceInfo.getScreenWidth(context) < bannerWidthPixel;
            boolean landscape = DeviceInfo.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
            boolean excludeWidth = (double) DeviceInfo.getScreenWidth(context) / bannerWidthPixel <= 1.34;
            if ((excludeWidth && landscape) || overWidth) {
                bannerWidthPixel = Dips.dipsToIntPixels(320, context);
                bannerHeightPixel = Dips.dipsToIntPixels(50, context);
            } else {
                standardBanner.onNext(false);
            }
        } else {
            bannerWidthPixel = Dips.dipsToIntPixels(320, context);
            bannerHeightPixel = Dips.dipsToIntPixels(50, context);
        }

        Rx.publish("is_standard_banner_type", TAG, standardBanner.getValue());
    }

    /**
     * Yields the entries of the named config array whose "name" equals the activity's full class
     * name; a missing config, a missing array or any error yields nothing. Each match also calls
     * Rx.publish with banner_visible.
     */
    private static Observable<JSONObject> parseAdSdkConfig(String arrayName, Activity activity) {


        return Observable.just(adSdkConfigJson.getValue())
                .filter(obj -> obj != null)
                .map(jo -> jo.optJSONArray(arrayName))
                .filter(ja -> ja != null)
                .flatMap(ja -> Observable.range(0, ja.length()).map(ja::optJSONObject))
                .filter(classInfo -> classInfo.optString("name") != null)
                .filter(jo -> jo.optString("name").equals(activity.getClass().getName()))
                .doOnNext(classInfo -> Rx.publish("banner_visible", TAG+"@IncludedClass", true))
                .onErrorResumeNext(Observable.empty())
                ;
    }

    /**
     * Every step here runs synchronously, so hvPositionFromPair has already set the positions when
     * makeUp goes on. With several matching entries the last one wins; with none, the AdInstance
     * defaults apply.
     */
    private static Observable<Pair<Substrate.HPosition, Substrate.VPosition>> getBannerPosition(Activity activity) {

        return parseAdSdkConfig("included_classes", activity)
                .map(jo -> jo.optJSONObject("banner_position"))
                .filter(jo -> jo != null)
                .concatMap(jsonBanner -> Observable.zip(
                    Observable.just(jsonBanner.optString("x")).filter(xPosition -> xPosition != null).map(Substrate.HPosition::detectPosition),
                    Observable.just(jsonBanner.optString("y")).filter(yPosition -> yPosition != null).map(Substrate.VPosition::detectPosition),
                    Pair::create))
                .defaultIfEmpty(Pair.create(
                        Substrate.HPosition.detectPosition(AdInstance.getInstance(activity).horizontalBannerPosition()), Substrate.VPosition.detectPosition(AdInstance.getInstance(activity).verticalBannerPosition())
                ));

    }

    /**
     * TOP and CENTER map directly; every other value becomes Gravity.BOTTOM.
     */
    private static int gravityVertical() {
        int gravity;
        switch (vPosition) {
            case TOP:
                gravity = android.view.Gravity.TOP;
                break;
            case CENTER:
                gravity = android.view.Gravity.CENTER;
                break;
            default:
                gravity = android.view.Gravity.BOTTOM;
        }
        return gravity;
    }

    /**
     * Gives RIGHT, LEFT or CENTER gravity; showPopupForPair ORs the result with the vertical
     * gravity.
     */
    @SuppressLint("RtlHardcoded")
    private static int gravityHorizontal() {
        int gravity;
        switch (hPosition) {
            case RIGHT:
                gravity = android.view.Gravity.RIGHT;
                break;
            case LEFT:
                gravity = android.view.Gravity.LEFT;
                break;
            case CENTER:
                gravity = android.view.Gravity.CENTER;
                break;
            default:
                gravity = android.view.Gravity.BOTTOM;
        }
        return gravity;
    }


    /**
     * Prepares banner display for one activity: it rebinds the internet state, sets the positions
     * and builds a new substrate, reports the banner size in dips, hosts substrate in a popup or
     * in the activity content, and creates a new cross with its click listener.
     */
    static void makeUp(Activity context) {
        adInstance = AdInstance.getInstance(context);
        if (internetStateSubscription != null) {
            internetStateSubscription.unsubscribe();
        }
        // Unsubscribing first keeps only one internet state source feeding internetAccess.
        internetStateSubscription = adInstance.getInternetState().getInternetStateBehaviour().doOnNext(Banner::internetStateForward).subscribe();
        getBannerPosition(context).subscribe(Banner::hvPositionFromPair,
                                             Banner::failBannerPosition);

        substrate = new Substrate(context);
        Views.removeFromParent(substrate);

        Rx.publish("banner_height", TAG, "value", Dips.pixelsToIntDips(bannerHeightPixel, context));
        Rx.publish("banner_width", TAG, "value", Dips.pixelsToIntDips(bannerWidthPixel, context));

        if (unity.getValue()) {
            final int PERCENTGES = 3;
            final int ALL = 7;
            // The cross side is 3/7 of the banner height in dips: 50 * 3 / 7 = 21 for the standard
            // size, 90 * 3 / 7 = 38 otherwise, with integer division.
            final int CROSS_SIZE = (standardBanner.getValue() ? 50 : 90) * PERCENTGES / ALL;
            // The popup leaves room for a cross on each side and half its height above or below
            // the banner.
            int widthWorkaround = bannerWidthPixel + Dips.dipsToIntPixels(CROSS_SIZE, context) * 2;
            int heightWorkaround = bannerHeightPixel + Dips.dipsToIntPixels(CROSS_SIZE, context);
            popupWindow = new PopupWindow(widthWorkaround, heightWorkaround);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.setContentView(substrate);
        } else {
            context.addContentView(substrate, substrate.generateDefaultLayoutParams());
        }

        bannerCross = new ImageView(context);
        bannerCross.setImageDrawable(loadDrawableFromAssets(context));

        // Clicking the cross logs, sends cross_clicked and calls Event.showInnerInApp.
        bannerCross.setOnClickListener(Banner::crossClicked);
    }

    static void internetStateForward(Boolean internetState) {
        internetAccess.onNext(internetState);
    }

    static void hvPositionFromPair(Pair pair) {
        hPosition = (Substrate.HPosition) pair.first;
        vPosition = (Substrate.VPosition) pair.second;
    }

    static void failBannerPosition(Throwable e) {
        throw new OnErrorNotImplementedException(e);
    }

    static void crossClicked(View view) {
        Logger.i(TAG, "Cross clicked");
        Rx.publish("cross_clicked", TAG);
        Event.showInnerInApp();
    }

    /**
     * Reads cross.png from the assets and returns null on any failure; the stream is closed in
     * finally either way.
     */
    private static Drawable loadDrawableFromAssets(Context context){
        Drawable d = null;
        InputStream stream = null;
        try {
            stream = context.getAssets().open("cross.png");
            d = Drawable.createFromStream(stream, null);
        } catch (Exception ex){
        } finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (Exception ex) {
            }
        }
        return d;
    }


    /**
     * Detaching first lets the same view move between substrates; substrate and both positions
     * must already be set.
     */
    private static void setView(View bannerView) {

        Views.removeFromParent(bannerView);
        substrate.addView(bannerView, hPosition, vPosition);
    }

    /**
     * The cross side is 3/7 of the banner height; for example, a 75 px high banner gets a 32 px
     * cross. Matching relies on the positions' toString giving lowercase words; if no branch
     * matches, no alignment rule is added.
     */
    private static void setImgParams(Context context) {
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerView.getValue()
                .getLayoutParams();

        String verticalBannerPosition = vPosition.toString();
        String horizontalBannerPosition = hPosition.toString();

        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                bannerParams.height * 3 / 7,
                bannerParams.height * 3 / 7);
        // Centred banners get room for two crosses, one on each side; other positions reserve one.
        int totalWidth = bannerParams.width + imgParams.width;


        if (verticalBannerPosition.equals("top") && horizontalBannerPosition.equals("center")) {
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            totalWidth = bannerParams.width + imgParams.width * 2;
        } else if (verticalBannerPosition.equals("bottom") && horizontalBannerPosition.equals("center")) {
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            totalWidth = bannerParams.width + imgParams.width * 2;
        } else if (verticalBannerPosition.equals("center") && horizontalBannerPosition.equals("center")) {
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            totalWidth = bannerParams.width + imgParams.width * 2;
        } else if (verticalBannerPosition.equals("top") && horizontalBannerPosition.equals("left")) {
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (verticalBannerPosition.equals("bottom") && horizontalBannerPosition.equals("left")) {
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (verticalBannerPosition.equals("center") && horizontalBannerPosition.equals("left")) {
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (verticalBannerPosition.equals("top") && horizontalBannerPosition.equals("right")) {
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (verticalBannerPosition.equals("bottom") && horizontalBannerPosition.equals("right")) {
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (verticalBannerPosition.equals("center") && horizontalBannerPosition.equals("right")) {
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        bannerCross.setLayoutParams(imgParams);

        // bannerCross is reused, and a view may have only one parent, so it has to leave the old
        // container first.
        if (imageViewRL != null) {
            imageViewRL.removeView(bannerCross);
        }

        imageViewRL = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams;

        int visibility = View.VISIBLE;
        // In the true case a 480 by 75 banner with a 32 px cross gives a 512 by 91 container; in
        // the false case a centred 480 px banner needs 544 px, and on a 540 px screen the cross is
        // hidden.
        if (CLOSE_BUTTON_POSITION) {
            if (bannerParams.width != RelativeLayout.LayoutParams.MATCH_PARENT) {
                containerParams = new RelativeLayout.LayoutParams(
                        bannerParams.width + imgParams.width,
                        bannerParams.height + imgParams.height / 2
                );
            } else {
                containerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        bannerParams.height + imgParams.height / 2
                );
            }
        } else {
            containerParams = new RelativeLayout.LayoutParams(
                    totalWidth,
                    bannerParams.height
            );
            visibility = (totalWidth < DeviceInfo.getScreenWidth(context) ? View.VISIBLE : View.INVISIBLE);
        }

        bannerCross.setVisibility(visibility);
        imageViewRL.setLayoutParams(containerParams);
        imageViewRL.addView(bannerCross);
    }

    /**
     * Reads am_project.txt on the io scheduler, falls back to config_scheme.txt when it is empty,
     * parses on the main thread and defaults to true; a parse error fails the stream.
     */
    static Observable<Boolean> getDefaultCrossPositionFromAmProject(Activity context) {
        return Observable.fromCallable(() -> AssetsUtils.getAllFileData(context, "am_project.txt"))
                .map(file -> file.isEmpty() ?
                        AssetsUtils.getAllFileData(context, "config_scheme.txt") :
                        file
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(jsonString -> Observable.fromCallable(() -> new JSONObject(jsonString)))
                .map(jsonObject -> jsonObject.optBoolean("default_close_button_position", REGLAMENT_DEFAULT_CLOSE_BUTTON_POSITION));
    }

    /**
     * Same asset lookup as above, but reads "banner_visible" (default true) and combines it with
     * the first disable status; for example, true and not disabled gives true.
     */
    private static void setBannerVisibleFromAmProject(Activity context) {
        Observable.fromCallable(() -> AssetsUtils.getAllFileData(context, "am_project.txt"))
                .map(file -> file.isEmpty() ?
                        AssetsUtils.getAllFileData(context, "config_scheme.txt") :
                        file
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(jsonString -> Observable.fromCallable(() -> new JSONObject(jsonString)))
                .map(jsonObject -> jsonObject.optBoolean("banner_visible", true))
                .zipWith(statusAdDisable.take(1), (isVisibleOnStart, isDisable) -> (isVisibleOnStart.booleanValue() && !isDisable.booleanValue()))
                .subscribe(Banner::publishBannerVisible);
    }

    static void publishBannerVisible(Boolean bv) {
        Rx.publish("banner_visible", TAG, "value", bv);
    }

}
