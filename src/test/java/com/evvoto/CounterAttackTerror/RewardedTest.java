package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ad.hardpromo.PlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** Job 4: rewarded video through UnityPlayerActivity, from the hard promo's player and from the network. */
@RunWith(RobolectricTestRunner.class)
public class RewardedTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Host host = new Host(new PrintStream(out, true));

    private int count(String part) {
        return out.toString().split(Pattern.quote(part), -1).length - 1;
    }

    private void await(String part, int times) throws Exception {
        for (int i = 0; i < 100 && count(part) < times; i++) host.waitFor(0.1);
        assertTrue(part, count(part) >= times);
    }

    @Test
    public void rewardedPlaysToItsEndThenTheNetworkGoesFirstAndItsRewardReachesAnalytics() throws Exception {
        host.start();
        await("wrapper SSDLOG-Wrapper-rv: rewarded_ready, true", 1);
        host.command("show_rewarded");
        assertEquals(1, count("wrapper SSDLOG-Wrapper-rv: show_hard_rewarded"));
        assertTrue(host.front() instanceof PlayerActivity);
        assertEquals(1, count("wrapper inner: promo_rewarded_shown"));
        await("wrapper inner: promo_rewarded_complete", 1);
        host.command("click close");
        assertEquals(1, count("wrapper inner: promo_rewarded_closed"));
        assertTrue(host.front() instanceof UnityPlayerActivity);

        host.command("rewarded_loaded @dummywrapper");
        host.command("show_rewarded");
        assertEquals(1, count("wrapper SSDLOG-Wrapper-rv: show_rewarded_network"));
        assertEquals(1, count("show_hard_rewarded"));
        host.command("rewarded_shown @dummywrapper");
        host.command("rewarded_rewarded @dummywrapper");
        assertEquals(1, count("wrapper Analytic: rewarded_video_complete, ad_net: dummywrapper"));
        int loads = count("load_rewarded_network");
        host.command("rewarded_closed @dummywrapper");
        await("load_rewarded_network", loads + 1);
    }
}
