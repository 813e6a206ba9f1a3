/*
 * Plays a rewarded video first from the hard promo's player while no network ad is loaded, then
 * from the network once it reports a load. The network's reward reaches analytics tagged with its
 * ad net, and its close starts another load.
 */
package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ad.hardpromo.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** Rewarded video through UnityPlayerActivity, from the hard promo's player and from the network. */
@RunWith(RobolectricTestRunner.class)
public class RewardedTest {
    private final Host host = new Host();

    /**
     * Polls up to 100 times until at least times log lines contain part.
     */
    private void await(String part, int times) throws Exception {
        for (int i = 0; i < 100 && host.count(part) < times; i++) host.waitFor(0.1);
        assertTrue(part, host.count(part) >= times);
    }

    @Test
    public void rewardedPlaysToItsEndThenTheNetworkGoesFirstAndItsRewardReachesAnalytics() throws Exception {
        host.start();
        await("wrapper SSDLOG-Wrapper-rv: rewarded_ready, true", 1);
        host.command("show_rewarded");
        assertEquals(1, host.count("wrapper SSDLOG-Wrapper-rv: show_hard_rewarded"));
        assertTrue(host.front() instanceof PlayerActivity);
        assertEquals(1, host.count("wrapper inner: promo_rewarded_shown"));
        // Completion is awaited before the close, so the close comes after the whole video has
        // played.
        await("wrapper inner: promo_rewarded_complete", 1);
        host.command("click close");
        assertEquals(1, host.count("wrapper inner: promo_rewarded_closed"));
        assertTrue(host.front() instanceof UnityPlayerActivity);

        host.command("rewarded_loaded @dummywrapper");
        host.command("show_rewarded");
        assertEquals(1, host.count("wrapper SSDLOG-Wrapper-rv: show_rewarded_network"));
        // The hard promo's count stays at one, so the loaded network ad took the request.
        assertEquals(1, host.count("show_hard_rewarded"));
        host.command("rewarded_shown @dummywrapper");
        host.command("rewarded_rewarded @dummywrapper");
        assertEquals(1, host.count("wrapper Analytic: rewarded_video_complete, ad_net: dummywrapper"));
        // Loads so far are the baseline; closing the network ad must add at least one more.
        int loads = host.count("load_rewarded_network");
        host.command("rewarded_closed @dummywrapper");
        await("load_rewarded_network", loads + 1);
    }
}
