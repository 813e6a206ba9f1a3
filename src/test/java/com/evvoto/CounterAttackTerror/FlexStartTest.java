/*
 * Drives one flex ad cycle with host commands. A load happens at start, readiness follows the
 * network's loaded report, then show and close requests are made, readiness is cleared when the ad
 * reports itself shown, and a second load follows the network's close report.
 */
package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** The flex ad, through UnityPlayerActivity as the device runs it. */
@RunWith(RobolectricTestRunner.class)
public class FlexStartTest {
    private final Host host = new Host();

    @Test
    public void flexLoadsShowsClosesAndReloadsAfterClose() throws Exception {
        host.start();
        host.waitFor(0.5);
        String load = "wrapper SSDLOG-Wrapper-flex: load_flex_network, UnityPlayerActivity";
        assertTrue(host.log().contains("wrapper dummywrapper: flex_init"));
        // The counts are exact, so each step must log once and never twice.
        assertEquals(1, host.count(load));

        host.command("flex_loaded @dummywrapper");
        assertEquals(1, host.count("wrapper SSDLOG-Wrapper-flex: flex_ready, true"));
        host.command("show_flex");
        assertEquals(1, host.count("wrapper SSDLOG-Wrapper-flex: show_flex_network"));
        host.command("close_flex");
        assertEquals(1, host.count("wrapper SSDLOG-Wrapper-flex: close_flex_network"));
        // Readiness turns false on the network's shown report and not on the close_flex request
        // before it.
        host.command("flex_shown @dummywrapper");
        assertEquals(1, host.count("wrapper SSDLOG-Wrapper-flex: flex_ready, false"));
        host.command("flex_close @dummywrapper");
        assertEquals(2, host.count(load));
    }
}
