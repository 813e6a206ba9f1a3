/*
 * Switches the network off and on and checks that the internet state held by AdInstance follows
 * each change, and that each change adds one single internet check.
 */
package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ad.wrapper.AdInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** The internet state, through UnityPlayerActivity as the device runs it. */
@RunWith(RobolectricTestRunner.class)
public class InternetStateTest {
    private final Host host = new Host();

    @Test
    public void connectivityChangesLeadToChecksAndANewInternetState() throws Exception {
        host.start();
        host.waitFor(1);
        AdInstance ads = AdInstance.getInstance(host.front());
        // Checks made during start are taken as the baseline, so the last assertion asks for
        // exactly two more, one for each connectivity change.
        int checks = host.count("wrapper eco-sad-internet-state: internet_check, single, map: {listener=");
        host.command("network off");
        host.waitFor(1.5);
        assertFalse(ads.getInternetState().getState());
        host.command("network on");
        host.waitFor(1.5);
        assertTrue(ads.getInternetState().getState());
        assertEquals(checks + 2, host.count("wrapper eco-sad-internet-state: internet_check, single, map: {listener="));
    }
}
