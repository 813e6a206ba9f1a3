/*
 * Sends interstitial requests through UnityPlayerActivity one after another. While the consent
 * screen is open they are held, the hard promo's player serves once consent closes, and the
 * restarted timer holds them after a close. The network source serves when it has an ad, two quick
 * requests give one show, offline requests are held, and cross promo goes ahead of the hard promo
 * when the network fails. Host commands stand for callbacks and clicks, and log counts prove which
 * source showed.
 */
package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.hardpromo.PlayerActivity;
import com.ad.hardpromo.R;
import com.ad.wrapper.AdInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.host.Servers;

/** Interstitials through UnityPlayerActivity, held for consent, the delay and the network. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private final Host host = new Host();

    /**
     * Polls up to 100 times until part appears at least times times, then asserts with part as the
     * message so a timeout names what was missing.
     */
    private void await(String part, int times) throws Exception {
        for (int i = 0; i < 100 && host.count(part) < times; i++) host.waitFor(0.1);
        assertTrue(part, host.count(part) >= times);
    }

    /**
     * Waits up to 30 steps for the connectivity change to reach the shared AdInstance's internet
     * state.
     */
    private void awaitOnline(boolean online) throws Exception {
        for (int i = 0; i < 30 && AdInstance.getInstance(null).getInternetState().getState() != online; i++) host.waitFor(0.1);
        assertEquals(online, AdInstance.getInstance(null).getInternetState().getState());
    }

    @Test
    public void showWaitsForConsentDelayAndNetworkAndTakesTheFirstSourceWithAnAd() throws Exception {
        Servers.start();
        host.start();
        await("screen opened com.obrinex.gdpr.activity.GDPRBaseActivity", 1);
        host.command("show_interstitial");
        // While consent is open, the request goes to the local policy content, and no hard
        // interstitial appears during the wait.
        assertEquals(1, host.count("wrapper GDPR: show_policy_content_local"));
        host.waitFor(2.5);
        assertEquals(0, host.count("show_hard_interstitial"));

        // Once consent closes the request is retried; no network ad, so the hard promo's player shows.
        host.command("click accept_policy_button");
        await("screen opened com.ad.hardpromo.PlayerActivity", 1);
        assertEquals(1, host.count("wrapper AdManager: show_hard_interstitial"));
        PlayerActivity player = (PlayerActivity) host.front();
        String title = ((TextView) player.findViewById(R.id.game_title)).getText().toString();
        String votes = ((TextView) player.findViewById(R.id.votes)).getText().toString();
        // Either of two promo entries may be picked, so title and votes must match as a pair, and
        // the failure message shows both.
        assertTrue(title + " " + votes, title.equals("Tank Rush") && votes.equals("12840") || title.equals("Sky Racer") && votes.equals("5312"));
        assertNotNull(((ImageView) player.findViewById(R.id.star5)).getDrawable());
        assertNotNull(((ImageView) player.findViewById(R.id.icon)).getDrawable());
        assertEquals(View.GONE, player.findViewById(R.id.close).getVisibility());
        // The close button starts hidden; after the delay is changed, the loop waits up to 60
        // steps for it to show, and the video countdown must then be hidden.
        host.command("set_interstitial_delay 2L");
        for (int i = 0; i < 60 && player.findViewById(R.id.close).getVisibility() != View.VISIBLE; i++) host.waitFor(0.1);
        assertEquals(View.GONE, player.findViewById(R.id.video_downcounter).getVisibility());
        host.command("click download_button");
        assertTrue(host.log().contains("wrapper inner: promo_interstitial_click"));
        assertTrue(host.log().contains("intent android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.example."));

        // Closing restarts the timer: nothing shows until the delay has passed, even with a network ad.
        host.command("click close");
        assertTrue(host.log().contains("wrapper inner: promo_interstitial_closed\nwrapper AdManager: restart_timer"));
        assertTrue(host.front() instanceof UnityPlayerActivity);
        host.command("interstitial_loaded @dummywrapper");
        host.command("show_interstitial");
        await("wrapper AdManager: interstitial_ready, true", 2);
        // The request is logged as waiting on the timer, so no network show has happened yet even
        // though readiness was reported twice.
        assertTrue(host.log().contains("wrapper AdManager: interstitial_after_time, 1\n"));
        assertEquals(0, host.count("show_interstitial_network"));
        // The network goes first; a second request within 3 s is dropped.
        host.waitFor(1.2);
        host.command("show_interstitial");
        // Two back-to-back requests after the wait give exactly one network show.
        host.command("show_interstitial");
        assertEquals(1, host.count("wrapper AdManager: show_interstitial_network"));

        // Offline the request is held.
        host.command("network off");
        awaitOnline(false);
        host.waitFor(3);
        host.command("show_interstitial");
        // The count is still one, so the request made while offline showed nothing.
        assertEquals(1, host.count("wrapper AdManager: show_interstitial_network"));
        host.command("network on");
        awaitOnline(true);
        // Cross promo goes before the hard promo.
        host.command("interstitial_failed @dummywrapper");
        host.command("promo_interstitial_init @crosspromo");
        host.command("promo_video_available @crosspromo true");
        // Waiting 3 before the request keeps it outside the 3 s drop window described above.
        host.waitFor(3);
        host.command("show_interstitial");
        assertEquals(1, host.count("wrapper AdManager: show_promo_interstitial"));
        // The hard promo count stays at its earlier one, so cross promo took this request.
        assertEquals(1, host.count("wrapper AdManager: show_hard_interstitial"));
    }
}
