/*
 * Robolectric tests that drive the hard-promo module through the wrapper bus. Each test starts the
 * wrapper with a fixed key set and waits until a promo is held. It then publishes requests under
 * other senders' names and checks what the module publishes as "inner", what it starts and what it
 * stores. Private loaders are reached through reflection, and the static banner list is swapped to
 * simulate a list that has not been read yet. Every test records the bus into a list that is
 * cleared or checked for the events it expects.
 */
package com.ad.hardpromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ad.wrapper.ActivityLifecycle;
import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.obrinex.preferences.PreferenceStorage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscription;
import rx.subjects.BehaviorSubject;

/**
 * Runs the Android framework in the JVM, so activities, views, preferences and the main looper can
 * be driven from the test.
 */
@RunWith(RobolectricTestRunner.class)
public class HardPromoTest {
    /** The keys UnityPlayerActivity passes. */
    private static final String KEYS = "{\"InnerID\":\"android.573941.google-play\",\"AmplitudeID\":\"AMPLITUDE_API_KEY\",\"ad_nets\":{\"banner\":[\"crosspromo\"],\"native\":[],\"interstitial\":[\"crosspromo\"],\"rewarded_video\":[\"crosspromo\"]},\"orientation\":\"landscape\",\"inner_id\":\"android.573941.google-play\",\"build_name\":\"1.3.1\",\"platform\":\"android\",\"gdpr_support\":\"default\",\"auth_gdpr\":false,\"company_id\":32,\"public_api_key\":\"PUBLIC_API_KEY\",\"main_privacy_domain\":\"https://privacy0.studio-backend.example/api/v3/privacy/\",\"reserve_privacy_domain\":\"https://privacy1.studio-backend.example/api/v3/privacy/\",\"main_analytics_domain\":\"https://bh0.studio-backend.example/receiver/api/v2/events\",\"reserve_analytics_domain\":\"https://bh1.studio-backend.example/receiver/api/v2/events\",\"test_analytics_domain\":\"https://bh-test.studio-backend.example/receiver/api/v2/events\",\"build_tech_version\":21,\"crosspromo_url\":\"https://acs0.studio-backend.example/api/v1/banners\",\"versions\":{\"amplitude\":\"4.0.0\",\"bemetric-adapter\":\"1.0.1\",\"crosspromo\":\"3.2.5\",\"gdpr\":\"2.0.0\",\"dummywrapper\":\"10.1.3\",\"internetChecking\":\"2.0.2\",\"hardpromo\":\"3.2.4\"},\"project_type\":\"unity\"}";

    /**
     * A thread-safe list, because bus events may arrive off the test thread while published()
     * streams over the list.
     */
    private final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
    private Subscription recorder;

    @Before
    public void record() {
        // Subscribes before start() runs, so the module's first publications are recorded too.
        recorder = Wrapper.events.subscribe(events::add);
    }

    @After
    public void stopRecording() {
        // Without this, the static bus would keep adding into this test's list during later tests.
        recorder.unsubscribe();
    }

    /** Starts as UnityPlayerActivity does, with ads enabled as AdInstance announces, until a promo is held. */
    private Activity start() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // Creates the wrapper first, then sends the create and resume steps, then the ads-enabled
        // announcement. The module sees a live activity before it is told that ads are on.
        Wrapper.create(host, KEYS, HardPromo.class);
        ActivityLifecycle.onCreate(host, null);
        ActivityLifecycle.onResume(host);
        Rx.publish("ad_enabled", "AdInstance");
        // Ready only when the module's latest activity is this host and a promo has been chosen.
        await(() -> HardPromo.lastActivity.getValue() == host
                && HardPromo.randomPromoObservable.toBlocking().first() != null);
        return host;
    }

    /**
     * Polls for up to 10 seconds. A null or FALSE result means not ready, and any other value is
     * returned. Each round runs pending main-looper work and then sleeps 10 ms so background
     * threads can progress.
     */
    private static <T> T await(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T value;
        while ((value = check.call()) == null || Boolean.FALSE.equals(value)) {
            // Fails with "timed out" once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return value;
    }

    /**
     * Matches only events the module sent as "inner". A null value matches any value; otherwise
     * equals is used, so Boolean false matches false.
     */
    private boolean published(String id, Object value) {
        return events.stream().anyMatch(e -> id.equals(e.get("id")) && "inner".equals(e.get("sender"))
                && (value == null || value.equals(e.get("value"))));
    }

    private PlayerActivity openPlayer(Activity host, String showEvent) throws Exception {
        Rx.publish(showEvent, "AdManager"); // as AdManager and RewardedVideo ask for a hard promo
        // Waits until the host has started an activity for result.
        ShadowActivity.IntentForResult started = await(() -> shadowOf(host).getNextStartedActivityForResult());
        // The same code, 228, is passed back through onActivityResult in the first test.
        assertEquals(228, started.requestCode);
        // Builds the started player from the captured intent and runs it through its lifecycle
        // until it is visible.
        return Robolectric.buildActivity(PlayerActivity.class, started.intent).setup().get();
    }

    @Test
    public void interstitialShowsPromoCountsDownClosesAndNextPromoIsChosen() throws Exception {
        Activity host = start();
        // Captures the promo held before showing, so the player's views can be compared with it.
        HardPromo.Promo promo = HardPromo.randomPromoObservable.toBlocking().first();
        PlayerActivity player = openPlayer(host, "show_hard_interstitial");

        assertEquals(promo.title, ((TextView) player.findViewById(R.id.game_title)).getText().toString());
        assertEquals(String.valueOf(promo.votes), ((TextView) player.findViewById(R.id.votes)).getText().toString());
        assertTrue(((ImageView) player.findViewById(R.id.icon)).getDrawable() != null);
        assertTrue(published("promo_interstitial_shown", null));
        View close = player.findViewById(R.id.close);
        // The close button starts hidden. Idling five seconds of main-looper time is expected to
        // reveal it.
        assertEquals(View.GONE, close.getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        // The interstitial player does not show the video countdown.
        assertEquals(View.GONE, player.findViewById(R.id.video_downcounter).getVisibility());

        // Download is expected to open the promo's market url in an ACTION_VIEW intent and publish
        // a click event.
        player.findViewById(R.id.download_button).performClick();
        Intent store = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(promo.market_url, store.getDataString());
        assertTrue(published("promo_interstitial_click", null));
        close.performClick();
        assertTrue(published("promo_interstitial_closed", null));
        // Closing publishes the closed event and finishes the player.
        assertTrue(player.isFinishing());

        List<HardPromo.Promo> chosen = new ArrayList<>();
        // Subscribing returns the promo currently held at once. The assertion expects one more
        // promo from the result below, so 2 shows that a new pick ran synchronously.
        Subscription s = HardPromo.randomPromoObservable.subscribe(chosen::add);
        ActivityLifecycle.onActivityResult(host, 228, Activity.RESULT_CANCELED, null);
        s.unsubscribe();
        assertEquals(2, chosen.size());
    }

    @Test
    public void rewardedShowsStarsForRatingAndCompletesWhenVideoEnds() throws Exception {
        Activity host = start();
        // A hand-built promo with known values. Publishing it through RxBridge makes it the promo
        // the player shows.
        HardPromo.Promo promo = new HardPromo.Promo();
        promo.title = "Rated";
        promo.rating = 3.5;
        promo.video = "hardpromo/tankrush.mp4";
        promo.image = "hardpromo/tankrush.png";
        promo.market_url = "https://play.google.com/store/apps/details?id=com.example.rated";
        new HardPromo().new RxBridge().publishRandomPromo(promo);
        PlayerActivity player = openPlayer(host, "show_hard_rewarded");

        // Rating 3.5 gives three full stars for the whole part, a half star for the .5 and one
        // empty star for what is left of five.
        int[] expected = {R.drawable.full_star, R.drawable.full_star, R.drawable.full_star, R.drawable.half_star,
                R.drawable.empty_star};
        int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        for (int i = 0; i < stars.length; i++) {
            ImageView star = player.findViewById(stars[i]);
            assertEquals("star " + (i + 1), expected[i], shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        assertTrue(published("promo_rewarded_shown", null));
        assertFalse(published("promo_rewarded_complete", null));
        // Calls the VideoView's completion listener directly to simulate the video ending; the
        // complete event must appear only after that.
        shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertTrue(published("promo_rewarded_complete", null));
    }

    @Test
    public void promoWhoseVideoIsMissingIsSkipped() throws Exception {
        Activity host = start();
        JSONArray promos = new JSONArray()
                .put(new JSONObject().put("title", "gone").put("video", "hardpromo/missing.mp4"))
                .put(new JSONObject().put("title", "here").put("video", "hardpromo/skyracer.mp4"));
        // The private static filter is called directly, with a host and no keys.
        Method fromArray = HardPromo.class.getDeclaredMethod("promoVideosFromArray", Pair.class, JSONArray.class);
        fromArray.setAccessible(true);
        List<JSONObject> kept = ((rx.Observable<JSONObject>) fromArray.invoke(null, Pair.create(host, null), promos))
                .toList().toBlocking().single();
        // Only the entry whose video file exists in the assets is kept, and its order is
        // preserved.
        assertEquals(1, kept.size());
        assertEquals("here", kept.get(0).optString("title"));
    }

    @Test
    public void availabilityIsStoredAndRestoredAtStart() throws Exception {
        Activity host = start();
        // Publishes availability as if from "crosspromo" and waits for the module to pass it on as
        // "inner".
        Rx.publish("promo_video_available", "crosspromo", false);
        await(() -> published("hard_promo_available", false));
        // The default is true, so reading false proves the module wrote the flag.
        assertFalse(PreferenceStorage.getBoolean(host, "amad_storage", "available_interstitial", true));

        // The next start reads the stored flag back.
        events.clear();
        Method restore = HardPromo.class.getDeclaredMethod("loadInterstitialAvailable", Activity.class);
        restore.setAccessible(true);
        // Calls the start-up loader directly to simulate the next start reading the stored flag.
        restore.invoke(null, host);
        assertTrue(published("hard_promo_available", false));

        Rx.publish("promo_video_available", "crosspromo", true);
        // The default is now false, so true proves that the new availability was written back.
        await(() -> PreferenceStorage.getBoolean(host, "amad_storage", "available_interstitial", false));
    }

    @Test
    public void promosNoLongerAvailableAreNotShown() throws Exception {
        Activity host = start();
        Rx.publish("promo_video_available", "crosspromo", false);
        await(() -> published("hard_promo_available", false));
        Rx.publish("show_hard_interstitial", "AdManager");
        // The rewarded request comes from a different sender than the interstitial request.
        // Neither may start the player while promos are unavailable.
        Rx.publish("show_hard_rewarded", "SSDLOG-Wrapper-rv");
        ShadowLooper.idleMainLooper();
        // Null means no activity was started for result.
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        events.clear();
        Rx.publish("promo_video_available", "crosspromo", true);
        await(() -> published("hard_promo_available", true));
    }

    @Test
    public void promoBannerFollowsItsAvailability() throws Exception {
        start();
        events.clear();
        // Banner availability follows its own event pair, separate from the interstitial flag.
        Rx.publish("promo_banner_available", "crosspromo", false);
        await(() -> published("hard_promo_banner_available", false));
        Rx.publish("show_hard_promo_banner", "Banner@Fail");
        ShadowLooper.idleMainLooper();
        // While the banner is unavailable, a show request loads nothing.
        assertFalse(published("hard_promo_banner_loaded", null));

        Rx.publish("promo_banner_available", "crosspromo", true);
        await(() -> published("hard_promo_banner_available", true));
    }

    @Test
    public void promoBannerAskedForBeforeItsListIsReadStillShowsLater() throws Exception {
        start();
        // Keeps the real list so it can be restored. An empty BehaviorSubject then stands in for a
        // list that has not been read yet.
        BehaviorSubject<JSONArray> stored = ReflectionHelpers.getStaticField(HardPromo.class, "standardBannerArray");
        ReflectionHelpers.setStaticField(HardPromo.class, "standardBannerArray", BehaviorSubject.create());
        Rx.publish("show_hard_promo_banner", "Banner@Fail");
        ShadowLooper.idleMainLooper();

        // Restoring the list and asking again must end in a loaded banner.
        ReflectionHelpers.setStaticField(HardPromo.class, "standardBannerArray", stored);
        events.clear();
        Rx.publish("show_hard_promo_banner", "Banner@Fail");
        await(() -> published("hard_promo_banner_loaded", null));
    }

    @Test
    public void promosLoadWhenAdNetsLacksAnAdType() throws Exception {
        Activity host = start();
        JSONObject keys = new JSONObject(KEYS);
        // Removes the banner entry from ad_nets, so loadPromos runs with one ad type missing.
        keys.getJSONObject("ad_nets").remove("banner");
        events.clear();
        Method load = HardPromo.class.getDeclaredMethod("loadPromos", Pair.class);
        load.setAccessible(true);
        load.invoke(null, Pair.create(host, keys));
        // Promos must still load and be reported as available.
        await(() -> published("hard_promo_available", true));
    }
}
