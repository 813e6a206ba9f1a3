package com.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;

import com.ad.hardpromo.PlayerActivity;
import com.evvoto.CounterAttackTerror.UnityPlayerActivity;
import com.obrinex.utils.AssetsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import rx.subjects.PublishSubject;

/** The banner's rules at module level: the banner size for the screen, the shipped excluded_classes, and the source a retry asks for. */
@RunWith(RobolectricTestRunner.class)
public class BannerRulesTest {
    /**
     * Bus events as "sender: id value" strings.
     */
    private final List<String> events = new ArrayList<>();

    /** As the program does: the wrapper (and with it Banner) loads, then publishes the shipped config. */
    @Before
    public void publishConfig() throws Exception {
        Wrapper.events.subscribe(e -> events.add(e.get("sender") + ": " + e.get("id") + " " + e.get("value")));
        // The shipped asset config, published under the sender and id that Banner reads.
        Rx.publish("ad_sdk_config_json", "SSDLOG-Wrapper",
                new JSONObject(AssetsUtils.getAllFileData(RuntimeEnvironment.getApplication(), "ad_sdk_config.txt")));
        // Delivery goes through the main looper, so it is idled before any test reads Banner's
        // state.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sizeIsTheLeaderboardOnlyOnTabletsWideEnoughForIt() {
        // qualifiers (mdpi, so pixels are dips) -> banner width x height
        String[][] cases = {
                {"w800dp-h480dp-normal-land-mdpi", "320x50"},   // phone
                {"w600dp-h960dp-large-port-mdpi", "320x50"},    // tablet narrower than 728
                {"w960dp-h600dp-xlarge-land-mdpi", "320x50"},   // landscape, at most 1.34 x 728
                {"w800dp-h1280dp-xlarge-port-mdpi", "728x90"},  // portrait, as narrow
                {"w1280dp-h800dp-xlarge-land-mdpi", "728x90"}}; // landscape, wide
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            Banner.calcBannerType(RuntimeEnvironment.getApplication());
            // The computed size lives in private static fields, so it is read by reflection.
            int w = ReflectionHelpers.getStaticField(Banner.class, "bannerWidthPixel");
            int h = ReflectionHelpers.getStaticField(Banner.class, "bannerHeightPixel");
            // The qualifier string is the message, so a failure names the screen it failed on.
            assertEquals(c[0], c[1], w + "x" + h);
        }
    }

    @Test
    public void anActivityListedUnderExcludedClassesHidesTheBanner() throws Exception {
        Activity player = Robolectric.buildActivity(PlayerActivity.class).get();
        Activity unity = Robolectric.buildActivity(UnityPlayerActivity.class).get();
        // PlayerActivity is listed, so its pair is filtered out and banner_visible false is
        // published. UnityPlayerActivity passes through as a single item.
        assertTrue(Banner.checkExcludedForPair(Pair.create(player, "Visible")).toList().toBlocking().single().isEmpty());
        assertTrue(events.contains("Banner@ExcludedClass: banner_visible false"));
        assertEquals(1, Banner.checkExcludedForPair(Pair.create(unity, "Visible")).toList().toBlocking().single().size());
    }

    @Test
    public void aRetryTakesTheHardPromoBannerOnceItBecomesAvailable() {
        // Both promo kinds start out unavailable.
        Rx.publish("promo_banner_available", "crosspromo", false);
        Rx.publish("hard_promo_banner_available", "inner", false);
        ShadowLooper.idleMainLooper();
        PublishSubject<Object> retries = PublishSubject.create();
        List<String> asked = new ArrayList<>();
        // Retries are grouped by promo availability, and switchMap drops the pending choice of an
        // older group when a newer one arrives.
        retries.groupBy(Banner::promoAvailableValue).switchMap(Banner::groupedPromoChoice).subscribe(asked::add);
        retries.onNext("banner_failed"); // no promo of either kind yet: the regular banner, after a wait

        Rx.publish("hard_promo_banner_available", "inner", true);
        ShadowLooper.idleMainLooper();
        retries.onNext("banner_failed");
        // A single entry: the first retry's delayed regular banner was dropped when the second
        // retry switched to the hard promo group.
        assertEquals(Collections.singletonList("show_hard_promo_banner"), asked);
    }
}
