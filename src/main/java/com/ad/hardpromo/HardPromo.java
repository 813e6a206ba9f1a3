/*
 * Connects a cross-promotion ad wrapper to an app-wide event bus (Rx), all from static
 * initialization. Lifecycle events track the latest activity, and ad_enabled and ad_disabled
 * events turn the show-banner and show-interstitial subscriptions on and off. Availability flags
 * are restored from preference storage and written back on every change. When the app JSON's
 * ad_nets lists crosspromo, loadPromos reads the bundled promo.json, keeps the video entries whose
 * file exists and publishes a random Promo. Banner requests build a WebView from a random banner
 * entry, while interstitial and rewarded requests start PlayerActivity for a result, after which
 * onActivityResult picks a new random promo.
 */
package com.ad.hardpromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.obrinex.utils.Logger;
import com.obrinex.preferences.PreferenceStorage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.GroupedObservable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * All state is static, so every instance shares the same subjects and subscriptions; only rxBridge
 * belongs to an instance, and only onActivityResult uses it.
 */
public final class HardPromo extends Wrapper {
    /**
     * Preference file that keeps both availability flags across launches.
     */
    private static final String AD_PREFERENCE = "amad_storage";

    private static final String AVAILABLE_INTERSTITIAL = "available_interstitial";

    private static final String AVAILABLE_STANDARD_BANNER = "available_standard_banner";

    /**
     * Asset file read both by the video promo pipeline and by the banner loader.
     */
    public static final String PROMO_JSON = "promo.json";

    /**
     * Used as the log tag and as the sender tag passed to every Rx.publish call here.
     */
    static final String TAG = "inner";

    /**
     * share() lets the banner init and the flag restore use one upstream subscription to
     * activity-creation events.
     */
    private static Observable<Activity> onCreate = Rx.subscribeToLifecycle("activity_on_create").share();

    private static final Observable<Activity> onResume = Rx.subscribe("activity_on_resume", Activity.class).share();

    /**
     * Starts with null, so a new subscriber to randomPromoObservable first receives null until
     * loadPromos or selectRandomPromo publishes a promo.
     */
    private static BehaviorSubject<Promo> promoSubject = BehaviorSubject.create((Promo) null);

    public static Observable<Promo> randomPromoObservable = promoSubject.asObservable();

    /**
     * Holds the full list of resolved promos; it stays null until loadPromos succeeds, and
     * selectRandomPromo later picks from it.
     */
    private static BehaviorSubject<List<Promo>> promoListBehaviorSubject = BehaviorSubject.create((List) null);

    /**
     * Ends the show-banner stream through takeUntil as soon as any promo_banner_loaded event
     * arrives.
     */
    private static Observable<Map<String, Object>> promoBannerLoaded = Rx.subscribe("promo_banner_loaded").share();

    /**
     * Reads the event map's value entry as a Boolean: true selects the 320x50 banner set and false
     * selects the 728x90 set.
     */
    private static final Observable<Boolean> isStandardBanner = Rx.subscribe("is_standard_banner_type").map(HardPromo::getValue).cast(Boolean.class).share();

    private static Observable<JSONObject> appJson = Rx.subscribe("app_json", JSONObject.class);

    /**
     * The availability flags start with no value. They are filled from preferences on the first
     * activity creation or by promo_banner_available and promo_video_available events, and every
     * pipeline that combines them waits until then.
     */
    private static BehaviorSubject<Boolean> availableStandardBanner = BehaviorSubject.create();

    private static BehaviorSubject<Boolean> availableInterstitial = BehaviorSubject.create();

    /**
     * Caches the first non-null banner array read from promo.json for use by the show-banner
     * pipeline.
     */
    private static BehaviorSubject<JSONArray> standardBannerArray = BehaviorSubject.create();

    static BehaviorSubject<Boolean> disableAd = BehaviorSubject.create();

    static BehaviorSubject<Activity> lastActivity = BehaviorSubject.create();

    /**
     * Holds the two subscriptions created by createBanner so that a later disable can cancel them.
     */
    private static List<Subscription> listSubscription = new ArrayList<>();

    /**
     * Defaults to landscape until the app JSON arrives; if that JSON has no orientation key,
     * optString yields an empty string, which replaces the default.
     */
    static BehaviorSubject<String> orientation = BehaviorSubject.create("landscape");

    /**
     * Passed as skip_interval in the bundle of every interstitial and rewarded launch.
     */
    private static Integer skipInterval = 5000;

    /**
     * Built once in the static block but subscribed only by createBanner, so nothing is shown
     * before the first enable event or while ads are disabled.
     */
    private static Observable<Map<String, Object>> showHardPromoBannerObservable;

    private static Observable<String> showHardInterstitialObservable;

    private RxBridge rxBridge = new RxBridge();

    static {
        //region init lastActivity
        Observable.merge(
                Rx.subscribeOnComputation("activity_on_create", Activity.class),
                Rx.subscribeOnComputation("activity_on_resume", Activity.class))
                .subscribe(lastActivity::onNext);
        //endregion

        //region init disableAd
        Observable.merge(
                Rx.subscribeOnComputation("ad_enabled").map(HardPromo::returnFalse),
                Rx.subscribeOnComputation("ad_disabled").map(HardPromo::returnTrue))
                .subscribe(disableAd::onNext);
        //endregion

        //region Start if possible
        disableAd
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(HardPromo::onDisableChanged)
                .subscribe();
        //endregion

        //region HardInterstitial init
        Observable
                .combineLatest(lastActivity, appJson, availableInterstitial, HardPromo::pairActivityWithJson)

                .doOnNext(HardPromo::updateOrientation)

                .take(1)
                .subscribe(HardPromo::loadPromos);
        //endregion

        //region HardPromoBanner init
        Observable
                .combineLatest(
                        onCreate,
                        isStandardBanner,
                        Rx.subscribe("hard_promo_banner_init"),
                        availableStandardBanner, HardPromo::loadBannerJson)

                .doOnNext(HardPromo::logMissingBannerJson)

                .filter(HardPromo::isNonNull)

                .doOnNext(HardPromo::storeBannerArray)

                .take(1)
                .subscribe(HardPromo::publishBannerAvailable);
        //endregion

        //region restore availability flags
        onCreate
                .take(1)
                .doOnNext(HardPromo::loadInterstitialAvailable)
                .doOnNext(HardPromo::loadStandardBannerAvailable)
                .subscribe();
        //endregion

        Rx.subscribe("promo_video_available", Boolean.class)
                .subscribe(HardPromo::setInterstitialAvailable);

        // Every new interstitial flag, including the one just restored from preferences, is
        // written back to preferences and rebroadcast as hard_promo_available under the value key.
        availableInterstitial
                .doOnNext(HardPromo::saveInterstitialAvailable)
                .subscribe(HardPromo::publishInterstitialAvailableFlag);


        // promo_banner_available events overwrite the banner flag; the next subscription then
        // saves and republishes each value.
        Rx.subscribe("promo_banner_available", Boolean.class)
                .subscribe(HardPromo::setStandardBannerAvailable);

        // Writes each banner flag to preferences through the latest activity and republishes it as
        // hard_promo_banner_available.
        availableStandardBanner
                .doOnNext(HardPromo::saveStandardBannerAvailable)
                .subscribe(HardPromo::publishBannerAvailableFlag);

        //region HardPromoBanner
        showHardPromoBannerObservable = Observable.combineLatest(
                Rx.subscribe("show_hard_promo_banner"),
                availableStandardBanner,
                HardPromo::secondArg)

                .filter(HardPromo::passThroughAvailable)

                .observeOn(AndroidSchedulers.mainThread())

                .map(HardPromo::bannerArrayValue)

                .filter(HardPromo::isNonNull)

                .withLatestFrom(lastActivity, HardPromo::makeHardBannerWebView)

                .takeUntil(promoBannerLoaded);
        //endregion

        //region HardPromoInterstitial
        showHardInterstitialObservable = Rx.subscribe("show_hard_interstitial")

                .withLatestFrom(availableInterstitial, HardPromo::flagFromMap)

                .filter(HardPromo::passThroughFlag)

                .withLatestFrom(lastActivity, HardPromo::createInterstitialIntent)

                .doOnNext(HardPromo::startInterstitial)

                .map(HardPromo::interstitialStartMessage);
        //endregion

        //region HardrewardedVideo
        Rx.subscribe("show_hard_rewarded")
                .withLatestFrom(Rx.subscribe("hard_promo_available", Boolean.class), HardPromo::flagFromMap)

                .filter(HardPromo::passThroughFlag)

                .withLatestFrom(Rx.subscribeToLifecycle("activity_on_resume"), HardPromo::createRewardedIntent)

                .subscribe(HardPromo::startRewarded, (e) -> Logger.e(TAG, "hard rewarded video error: " + e.getMessage()));
        //endregion
    }

    /**
     * getPromoFromJSON fills this one field at a time. A missing JSON key leaves votes at 0,
     * rating at NaN and each string field empty, because those are the defaults of the opt
     * getters.
     */
    public static class Promo {
        int votes;

        String image;

        String video;

        String title;

        double rating;

        String market_url;
    }

    /**
     * Inner helper that reselects a promo after the player activity returns; it reads and writes
     * the same static subjects as loadPromos.
     */
    class RxBridge {

        /**
         * Shared by interstitial and rewarded launches; onActivityResult reacts only to this code.
         */
        static final int PLAYER_ACTIVITY_REQUEST_CODE = 228;

        /**
         * Publishes one random promo from the latest list on every call; take(1) ends the
         * subscription at once, so later list updates publish nothing through it.
         */
        void selectRandomPromo() {
            promoListBehaviorSubject
                    .take(1)
                    .concatMap(this::randomPromoFromList)
                    .subscribe(this::publishRandomPromo);
        }

        /**
         * Takes the first number RxUtils.randomIntObservable emits for the list size and returns
         * the promo at that index, the same way pickRandomPromo does for the first load.
         */
        Observable<Promo> randomPromoFromList(List<Promo> promoList) {
            return RxUtils.randomIntObservable(promoList.size())
                    .take(1)
                    .map(promoList::get);
        }

        /**
         * Pushes to promoSubject, so subscribers of randomPromoObservable receive the newly picked
         * promo.
         */
        void publishRandomPromo(Promo promo) {
            promoSubject.onNext(promo);
        }
    }

    /**
     * Extracts the payload from an event map, which carries it under the value key.
     */
    private static Object getValue(Map map) {
        return map.get("value");
    }

    /**
     * ad_enabled maps to a disableAd value of false and ad_disabled maps to true; the event
     * content is ignored.
     */
    private static Boolean returnFalse(Map event) {
        return false;
    }

    private static Boolean returnTrue(Map event) {
        return true;
    }

    /**
     * Runs on the main thread, and only when the disable flag actually changes, because
     * distinctUntilChanged sits upstream.
     */
    private static void onDisableChanged(Boolean disableStatus) {
        handleDisable(disableStatus);
    }

    /**
     * The availability flag only gates combineLatest: it must hold a value before a pair is
     * emitted, but it is left out of the pair.
     */
    private static Pair pairActivityWithJson(Activity lastActivity, JSONObject json, Boolean available) {
        return Pair.create(lastActivity, json);
    }

    private static void updateOrientation(Pair pair) {
        orientation.onNext(
                ((JSONObject) pair.second).optString("orientation")
        );
    }

    /**
     * Runs once, for the first activity and app-JSON pair. Each ad type that lists crosspromo
     * becomes a promo type, and distinct merges interstitial and rewarded_video, which both become
     * video_android. For each remaining type, promo.json is read and its promo_video entries whose
     * video exists become Promo objects, gathered by toList. An empty list is logged and dropped;
     * otherwise the whole list is stored and one random element is published. Any error on the way
     * ends the chain without publishing anything.
     */
    private static void loadPromos(Pair pair) {
        Observable
                .just("interstitial", "banner", "rewarded_video")

                .flatMap(adType -> buildAdTypeObservable(pair, adType))

                .distinct()

                .flatMap(type -> readPromoJson(pair, type))

                .concatMap(HardPromo::promoVideoObservable)

                .concatMap(jsonArray -> promoVideosFromArray(pair, jsonArray))

                .flatMap(HardPromo::getPromoFromJSON)

                .toList()

                .groupBy(HardPromo::isNotEmpty)

                .concatMap(HardPromo::skipIfNotKey)

                .doOnNext(HardPromo::publishPromoList)

                .concatMap(HardPromo::pickRandomPromo)

                .onErrorResumeNext(Observable.empty())

                .doOnNext(HardPromo::publishInterstitialAvailable)

                .subscribe(HardPromo::publishPromo);
    }

    // Emits the promo type for an ad type whose ad_nets entry lists crosspromo
    private static Observable<String> buildAdTypeObservable(Pair pair, String adType) {
        // An absent entry for adType reads as "null" and lists no crosspromo. An absent "ad_nets"
        // throws NullPointerException, which reaches the onErrorResumeNext in loadPromos.
        return Observable.just(String.valueOf(((JSONObject) pair.second).optJSONObject("ad_nets").optJSONArray(adType)).contains("crosspromo"))
                .filter(HardPromo::passThroughExist)
                .map((exist) -> bannerTypeName(adType, exist))
                .map(HardPromo::rewardedToVideoAndroid)
                .map(HardPromo::interstitialToVideoAndroid)
                .doOnNext((type) -> publishRewardedInit(adType, type))
                .doOnNext((type) -> publishInterstitialInit(adType, type))
                .doOnNext((type) -> publishBannerInit(type));
    }

    private static Boolean passThroughExist(Boolean exist) {
        return exist;
    }

    /**
     * Renames banner to standard; the flag argument is true here, because false values were
     * filtered out just before.
     */
    private static String bannerTypeName(String adType, Boolean aBoolean) {
        return adType.equals("banner") ? "standard" : adType;
    }

    /**
     * Both video ad types become video_android, which is why loadPromos applies distinct
     * afterwards.
     */
    private static String rewardedToVideoAndroid(String type) {
        return type.equals("rewarded_video") ? "video_android" : type;
    }

    private static String interstitialToVideoAndroid(String type) {
        return type.equals("interstitial") ? "video_android" : type;
    }

    /**
     * Checks the ad type from before the rename, so rewarded and interstitial each announce their
     * own init even though both become video_android.
     */
    private static void publishRewardedInit(String adType, String type) {
        if (adType.equals("rewarded_video")) {
            Rx.publish("hard_rewarded_init", TAG);
        }
    }

    private static void publishInterstitialInit(String adType, String type) {
        if (adType.equals("interstitial")) {
            Rx.publish("hard_interstitial_init", TAG);
        }
    }

    /**
     * hard_promo_banner_init is one of the four inputs of the banner init combineLatest, so
     * banners load only after the app JSON lists crosspromo for banner.
     */
    private static void publishBannerInit(String type) {
        if (type.equals("standard")) {
            Rx.publish("hard_promo_banner_init", TAG, true);
        }
    }

    /**
     * The type argument is not used: every promo type reads the same asset file through the
     * activity held in the pair.
     */
    private static Observable<String> readPromoJson(Pair pair, String type) {
        return RxUtils.Assets.getFileContent((Activity) pair.first, HardPromo.PROMO_JSON);
    }

    /**
     * Parse errors surface through fromCallable as an error. A missing promo_video gives null,
     * which makes length() throw in promoVideosFromArray; either way loadPromos ends silently.
     */
    private static JSONArray parsePromoVideos(String fileContent) throws Exception {
        return new JSONObject(fileContent).optJSONArray("promo_video");
    }

    private static Observable<JSONArray> promoVideoObservable(String fileContent) {
        return Observable.fromCallable(() -> parsePromoVideos(fileContent));
    }

    /**
     * Walks the indexes in order, for example 0, 1 and 2 for a three-element array, and concatMap
     * keeps the surviving entries in that order.
     */
    private static Observable<JSONObject> promoVideosFromArray(Pair pair, JSONArray listOfJsonVideo) {
        return Observable.range(0, listOfJsonVideo.length())
                .map(listOfJsonVideo::optJSONObject)
                .concatMap((jsonObject) -> checkVideoExists(pair, jsonObject));
    }

    /**
     * Drops entries whose video RxUtils.MediaPlayer.videoExist reports as missing; the remaining
     * entries pass through unchanged after being logged.
     */
    private static Observable<JSONObject> checkVideoExists(Pair pair, JSONObject videoJson) {
        return RxUtils.MediaPlayer
                .videoExist((Activity) pair.first, videoJson.optString("video"))
                .filter((e) -> passThroughBoolean(e))
                .doOnNext((exists) -> logVideo(videoJson, exists))
                .map((exists) -> returnJson(videoJson, exists));
    }

    private static Boolean passThroughBoolean(Boolean e) {
        return e;
    }

    private static void logVideo(JSONObject videoJson, Boolean exists) {
        Logger.v(TAG, "video: " + videoJson.optString("video"));
    }

    private static JSONObject returnJson(JSONObject videoJson, Boolean exists) {
        return videoJson;
    }

    private static Boolean isNotEmpty(List list) {
        return list.size() != 0;
    }

    /**
     * toList emits exactly one list, so groupBy yields a single group. A false key means no
     * playable promo, so the list is swallowed and an error is logged on completion.
     */
    private static Observable<List<Promo>> skipIfNotKey(GroupedObservable<Boolean, List<Promo>> group) {
        return (!group.getKey()) ? Observable.<List<Promo>>empty()
                .doOnCompleted(HardPromo::logCantResolve) : group;
    }

    private static void logCantResolve() {
        Logger.e(TAG, "Can't resolve promo");
    }

    /**
     * The list is stored before a random promo is picked, so RxBridge can later reselect from the
     * same list.
     */
    private static void publishPromoList(List<Promo> promoList) {
        promoListBehaviorSubject.onNext(promoList);
    }

    private static Observable<Promo> pickRandomPromo(List<Promo> items) {
        return RxUtils.randomIntObservable(items.size())
                .take(1)
                .map(items::get);
    }

    /**
     * Announces availability only while the interstitial flag is true; the flag already holds a
     * value, because it took part in the combineLatest that started loadPromos.
     */
    private static void publishInterstitialAvailable(Promo promo) {
        if (availableInterstitial.getValue()) {
            Rx.publish("hard_promo_available", TAG, "value", true);
        }
    }

    private static void publishPromo(Promo promo) {
        promoSubject.onNext(promo);
    }

    /**
     * Only the activity and the banner-size flag are used. The init map and the availability flag
     * just gate combineLatest, which repeats the read on each new input until a non-null array
     * passes the filter and take(1) stops the stream.
     */
    private static JSONArray loadBannerJson(Activity activity, Boolean isStandardBanner, Map map, Boolean available) {
        return getHardBannerJson(activity, isStandardBanner);
    }

    private static void logMissingBannerJson(JSONArray bannerJson) {
        if (bannerJson == null) {
            Log.i(TAG, "promo.json is missing or problems with reading");
        }
    }

    private static Boolean isNonNull(JSONArray array) {
        return array != null;
    }

    private static void storeBannerArray(JSONArray array) {
        standardBannerArray.onNext(array);
    }

    /**
     * Runs once, after the array has been cached, and announces the banner only if its flag is
     * true at that moment.
     */
    private static void publishBannerAvailable(JSONArray array) {
        if (availableStandardBanner.getValue()) {
            Rx.publish("hard_promo_banner_available", TAG, true);
        }
    }

    /**
     * Defaults to true when no value is stored yet.
     */
    private static void loadInterstitialAvailable(Activity activity) {
        availableInterstitial.onNext(PreferenceStorage.getBoolean(activity, AD_PREFERENCE, AVAILABLE_INTERSTITIAL, true));
    }

    private static void loadStandardBannerAvailable(Activity activity) {
        availableStandardBanner.onNext(PreferenceStorage.getBoolean(activity, AD_PREFERENCE, AVAILABLE_STANDARD_BANNER, true));
    }

    private static void setInterstitialAvailable(Boolean available) {
        availableInterstitial.onNext(available);
    }

    /**
     * Uses the last activity seen as the Context for the preference write.
     */
    private static void saveInterstitialAvailable(Boolean available) {
        PreferenceStorage.putBoolean(lastActivity.getValue(), AD_PREFERENCE, AVAILABLE_INTERSTITIAL, available);
    }

    private static void publishInterstitialAvailableFlag(Boolean available) {
        Rx.publish("hard_promo_available", TAG, "value", available);
    }

    private static void setStandardBannerAvailable(Boolean available) {
        availableStandardBanner.onNext(available);
    }

    private static void saveStandardBannerAvailable(Boolean available) {
        PreferenceStorage.putBoolean(lastActivity.getValue(), AD_PREFERENCE, AVAILABLE_STANDARD_BANNER, available);
    }

    private static void publishBannerAvailableFlag(Boolean available) {
        Rx.publish("hard_promo_banner_available", TAG, "value", available);
    }

    private static Boolean passThroughAvailable(Boolean available) {
        return available;
    }

    /**
     * Drops the show request payload. combineLatest emits again whenever either input changes, so
     * a flag that turns true after a request also triggers a show.
     */
    private static Boolean secondArg(Map map, Boolean available) {
        return available;
    }

    /**
     * Ignores its input and returns the cached array, which stays null until the banner init
     * pipeline has stored one.
     */
    private static JSONArray bannerArrayValue(Boolean aBoolean) {
        return standardBannerArray.getValue();
    }

    private static Boolean passThroughFlag(Boolean available) {
        return available;
    }

    /**
     * Keeps only the latest availability flag; withLatestFrom drops show requests that arrive
     * before the flag has any value.
     */
    private static Boolean flagFromMap(Map map, Boolean flag) {
        return flag;
    }

    /**
     * Builds an explicit intent for PlayerActivity from the activity that was most recently
     * created or resumed.
     */
    private static Pair createInterstitialIntent(Object available, Activity lastActivity) {
        return Pair.create(lastActivity, new Intent(lastActivity, PlayerActivity.class));
    }

    /**
     * The player receives its options in a nested Bundle under the key Bundle: rewarded set to
     * false plus the shared skip interval. Starting for a result with the shared request code lets
     * onActivityResult react when the result comes back.
     */
    private static void startInterstitial(Pair pair) {
        Bundle b = new Bundle();
        b.putBoolean("rewarded", false);
        b.putInt("skip_interval", skipInterval);
        ((Intent) pair.second).putExtra("Bundle", b);
        ((Activity) pair.first).startActivityForResult(((Intent) pair.second), RxBridge.PLAYER_ACTIVITY_REQUEST_CODE);
    }

    private static String interstitialStartMessage(Pair activityAndIntent) {
        return "start hard intestitial";
    }

    /**
     * Unlike the interstitial, this uses the activity from the latest activity_on_resume lifecycle
     * event.
     */
    private static Pair createRewardedIntent(Object available, Activity activity) {
        return Pair.create(activity, new Intent(activity, PlayerActivity.class));
    }

    /**
     * Same launch as startInterstitial, except that rewarded is set to true.
     */
    private static void startRewarded(Pair pair) {
        Bundle b = new Bundle();
        b.putBoolean("rewarded", true);
        b.putInt("skip_interval", skipInterval);
        ((Intent) pair.second).putExtra("Bundle", b);
        ((Activity) pair.first).startActivityForResult(((Intent) pair.second), RxBridge.PLAYER_ACTIVITY_REQUEST_CODE);
    }

    /**
     * true cancels the show subscriptions and false subscribes them again; distinctUntilChanged
     * upstream stops two enables in a row from subscribing twice.
     */
    private static void handleDisable(Boolean disableStatus) {
        if (disableStatus) {
            unsubscribe();
        } else {
            createBanner();
        }
    }

    /**
     * Cancels every stored subscription, logs once after the last one, and logs nothing for an
     * empty list. The list is then emptied so the next enable starts fresh.
     */
    private static void unsubscribe() {
        Observable
                .from(listSubscription)
                .doOnNext((s) -> unsubscribeSubscription(s))
                .takeLast(1)
                .subscribe(HardPromo::logUnsubscribe);
        listSubscription.clear();
    }

    private static void unsubscribeSubscription(Subscription subscription) {
        subscription.unsubscribe();
    }

    private static void logUnsubscribe(Subscription s) {
        Logger.d(TAG, String.format(" unsubscribe"));
    }

    /**
     * Each subscription logs failures instead of throwing. After an error, that stream stays
     * finished until a disable followed by an enable subscribes it again, and the banner stream
     * also completes when promo_banner_loaded fires.
     */
    private static void createBanner() {
        Subscription showHardPromoBannerSubscription = showHardPromoBannerObservable.subscribe(HardPromo::publishBannerLoaded,
                (e) -> logMessage("Something is terribly wrong(show banner method)"));

        Subscription showHardInterstitialSubscription = showHardInterstitialObservable.subscribe(HardPromo::logMessage,
                (e) -> logMessage("SomeThing is broken (show_hardinterstitial)"));

        listSubscription.add(showHardPromoBannerSubscription);
        listSubscription.add(showHardInterstitialSubscription);
    }

    /**
     * Forwards the map built by makeHardBannerWebView, holding promo_id and view, under the value
     * key.
     */
    private static void publishBannerLoaded(Map params) {
        Rx.publish("hard_promo_banner_loaded", TAG, "value", params);
    }

    private static void logMessage(String message) {
        Logger.d(TAG, message);
    }

    /**
     * Decodes the asset as UTF-8 and picks promo_banner_320x50 when isStandardBanner is true,
     * otherwise promo_banner_728x90. A missing file, invalid JSON or a missing key gives null,
     * which the banner init pipeline logs and filters out.
     */
    private static JSONArray getHardBannerJson(Activity activity, Boolean isStandardBanner) {
        JSONArray array = null;
        try {
            InputStream fin = activity.getBaseContext().getAssets().open(HardPromo.PROMO_JSON);
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            fin.close();
            JSONObject bannerInf = new JSONObject(new String(buffer, "UTF-8"));
            array = isStandardBanner ? bannerInf.optJSONArray("promo_banner_320x50") : bannerInf.optJSONArray("promo_banner_728x90");
        } catch (JSONException jExc) {
            jExc.printStackTrace();
        } catch (IOException ioExc) {
            ioExc.printStackTrace();
        }
        return array;
    }


    /**
     * Creates an empty Promo and fills it on the computation scheduler, one field per step.
     * Because loadPromos merges these with flatMap, promos may end up in the list in a different
     * order than in the file.
     */
    static Observable<Promo> getPromoFromJSON(JSONObject videoJson) {
        return Observable.just(new Promo())
                .subscribeOn(Schedulers.computation())
                .doOnNext((promo) -> setVotes(videoJson, promo))
                .doOnNext((promo) -> setImage(videoJson, promo))
                .doOnNext((promo) -> setVideo(videoJson, promo))
                .doOnNext((promo) -> setTitle(videoJson, promo))
                .doOnNext((promo) -> setRating(videoJson, promo))
                .doOnNext((promo) -> setMarketUrl(videoJson, promo));
    }

    private static void setVotes(JSONObject videoJson, Promo promo) {
        promo.votes = videoJson.optInt("votes");
    }

    private static void setImage(JSONObject videoJson, Promo promo) {
        promo.image = videoJson.optString("image");
    }

    private static void setVideo(JSONObject videoJson, Promo promo) {
        promo.video = videoJson.optString("video");
    }

    private static void setTitle(JSONObject videoJson, Promo promo) {
        promo.title = videoJson.optString("title");
    }

    private static void setRating(JSONObject videoJson, Promo promo) {
        promo.rating = videoJson.optDouble("rating");
    }

    private static void setMarketUrl(JSONObject videoJson, Promo promo) {
        promo.market_url = videoJson.optString("market_url");
    }

    /**
     * Picks a random banner entry. img and market_url are required: getString throws, the
     * exception is caught here and the result is null. promo_id, w and h are optional. The WebView
     * loads img with JavaScript and file access enabled and is sized from w and h in dp.
     */
    static Map<String, Object> makeHardBannerWebView(JSONArray bannersInf, Activity activity) {
        Map<String, Object> bannerParams = new HashMap<>();

        try {
            // An empty array makes nextInt throw IllegalArgumentException, which this catch does
            // not handle, so it reaches the error handler set in createBanner.
            JSONObject banner = bannersInf.optJSONObject(new Random().nextInt(bannersInf.length()));
            String url = banner.getString("img");
            String promoId = banner.optString("promo_id");

            if (promoId != null) {
                // Keeps the text before the first dot, so a promo_id of game.png becomes game; a
                // missing promo_id gives an empty string.
                promoId = promoId.split("\\.")[0];
            } else {
                promoId = "error get promo_id";
            }


            String marketUrl = banner.getString("market_url");

            WebView webView = new WebView(activity);

            WebSettings webSettings = webView.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webView.loadUrl(url);

            webView.setOnTouchListener((v, e) -> openMarketOnTouch(activity, marketUrl, v, e));
            // w and h are in dp, so a w of 320 on a screen with density 2.0 gives 640 px.
            int currentBannerWidth = toPixelUnits(banner.optInt("w"), activity);
            int currentBannerHeight = toPixelUnits(banner.optInt("h"), activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(currentBannerWidth, currentBannerHeight);
            webView.setLayoutParams(lp);

            bannerParams.put("promo_id", promoId);
            bannerParams.put("view", webView);

            return bannerParams;
        } catch (JSONException jExc) {
            jExc.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the market URL with ACTION_VIEW on touch-down; returning false leaves the event for
     * the WebView to handle.
     */
    private static boolean openMarketOnTouch(Activity activity, String marketUrl, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        }
        return false;
    }

    /**
     * Rounds dp multiplied by display density, so 50 dp at density 1.5 becomes 75 px.
     */
    private static int toPixelUnits(int dipUnit, Context context) {
        return Math.round(dipUnit * context.getResources().getDisplayMetrics().density);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {}

    /**
     * Only the player request code triggers a new random promo; the result code and data are
     * ignored, and any other code does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RxBridge.PLAYER_ACTIVITY_REQUEST_CODE:
                rxBridge.selectRandomPromo();
                break;
        }
    }
}
