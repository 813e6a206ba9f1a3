/*
 * Turns ads off and on through the host's commands and checks the log and the stored disable_ad
 * flag in amad_storage. await polls the log until a phrase has appeared enough times, failing with
 * that phrase.
 */
package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ad.hardpromo.PlayerActivity;
import com.obrinex.preferences.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;

/** Ads off and on through UnityPlayerActivity, the state stored across starts. */
@RunWith(RobolectricTestRunner.class)
public class AdsOffOnTest {
    private final Host host = new Host();

    private void await(String part, int times) throws Exception {
        // Polls at most 100 times at 0.1 s, about 10 s. For example, await(x, 2) returns as soon
        // as x has been logged twice.
        for (int i = 0; i < 100 && host.count(part) < times; i++) host.waitFor(0.1);
        assertTrue(part, host.count(part) >= times);
    }

    private boolean stored() {
        return PreferenceStorage.getBoolean(RuntimeEnvironment.getApplication(), "amad_storage", "disable_ad");
    }

    @Test
    public void aStartWithAdsStoredOffBeginsWithThemOffAndEnableBringsThemBack() throws Exception {
        // Stored before start, so the app reads ads as off from its first step.
        PreferenceStorage.putBoolean(RuntimeEnvironment.getApplication(), "amad_storage", "disable_ad", true);
        host.start();
        await("wrapper inner: hard_promo_available, true", 1);
        assertEquals(1, host.count("wrapper AdInstance: ad_disabled"));
        assertEquals(0, host.count("wrapper AdInstance: ad_enabled"));
        host.command("show_interstitial");
        host.waitFor(0.5);
        // With ads off, a show request must not reach the hard interstitial.
        assertEquals(0, host.count("show_hard_interstitial"));

        host.command("enable_ad");
        await("wrapper AdInstance: ad_enabled", 1);
        assertFalse(stored());
        await("wrapper Banner: banner_width, 320", 1);
        host.command("show_interstitial");
        // Once ads are on, one show request gives one hard interstitial, and PlayerActivity comes
        // to the front.
        assertEquals(1, host.count("wrapper AdManager: show_hard_interstitial"));
        assertTrue(host.front() instanceof PlayerActivity);

        host.command("disable_ad");
        // The count is 2 because the ad_disabled from startup is included.
        await("wrapper AdInstance: ad_disabled", 2);
        assertTrue(stored());
        // A width of 0 marks the banner as removed while ads are off.
        await("wrapper Banner: banner_width, 0", 1);
    }
}
