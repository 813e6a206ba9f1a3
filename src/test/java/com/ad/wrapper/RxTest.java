/*
 * Tests three things: how Rx.publish lays out an event map, how one ad event turns into analytics
 * events, and what the project config read from the shipped assets holds. Each test collects
 * events from Wrapper.events and unsubscribes before asserting.
 */
package com.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mirorix.ssdconfigsparser.ProjectParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class RxTest {

    /**
     * The wrapper's static subscriptions outlive the test; a delivery they posted to the main
     * looper and that the reset after the test drops would leave them stalled for the next tests.
     */
    @After
    public void deliverPending() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishBuildsIdSenderPairsAndOddValue() {
        List<Map<String, Object>> events = new ArrayList<>();
        Subscription s = Wrapper.events.subscribe(events::add);
        // After the id and sender, the arguments pair up as key and value, and an odd last one
        // goes under "value". Example: ("e","me","k",1,"last") gives {id=e, sender=me, k=1,
        // value=last}, with keys in insertion order.
        Rx.publish("e", "me", "k", 1, "last");
        // This overload takes the subject to publish to explicitly.
        Rx.publish(Wrapper.events, "f", "me", "value", "v");
        s.unsubscribe();
        assertEquals(List.of("id", "sender", "k", "value"), new ArrayList<>(events.get(0).keySet()));
        assertEquals(List.of("e", "me", 1, "last"), new ArrayList<>(events.get(0).values()));
        assertEquals("{id=f, sender=me, value=v}", events.get(1).toString());
    }

    /** Analytic reads ad events through subscribePublisherWithMap: the sender becomes ad_net. */
    @Test
    public void adEventReachesAnalyticsWithItsSenderAndValues() {
        List<Map<String, Object>> events = new ArrayList<>();
        Subscription s = Wrapper.events.filter(e -> e.get("id").equals("analytic_ad_event")).subscribe(events::add);
        Rx.publish("interstitial_shown", "crosspromo", "promo_id", "p1");
        // The analytics events arrive through the main looper, so it is idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        s.unsubscribe();
        // One interstitial_shown yields two analytic_ad_event entries, ads_show_sys first and then
        // interstitial_show_sys. In the map, the sender crosspromo appears as ad_net.
        assertEquals(2, events.size());
        assertEquals("ads_show_sys", events.get(0).get("event_name"));
        assertEquals("{ad_net=crosspromo, promo_id=p1}", events.get(0).get("map").toString());
        assertEquals("interstitial_show_sys", events.get(1).get("event_name"));
    }

    @Test
    public void projectConfigIsReadFromTheShippedAssets() throws Exception {
        ProjectParser parser = ProjectParser.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(false, parser.getDisableAutoInterstitial());
        assertEquals(true, parser.getCrossAd());
        assertEquals("bottom", parser.getVerticalBannerPosition());
        assertEquals("center", parser.getHorizontalBannerPosition());

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // single() fails unless the delay Observable emits exactly one value.
        assertEquals(Long.valueOf(30), AdManager.getDelayFromAmProject(activity).toBlocking().single());
    }
}
