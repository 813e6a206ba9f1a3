package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ad.wrapper.AdInstance;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** Job 9: the internet state, through UnityPlayerActivity as the device runs it. */
@RunWith(RobolectricTestRunner.class)
public class InternetStateTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Host host = new Host(new PrintStream(out, true));

    private int count(String part) {
        return out.toString().split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void connectivityChangesLeadToChecksAndANewInternetState() throws Exception {
        host.start();
        host.waitFor(1);
        AdInstance ads = AdInstance.getInstance(host.front());
        int checks = count("wrapper eco-sad-internet-state: internet_check, single, map: {listener=");
        host.command("network off");
        host.waitFor(1.5);
        assertFalse(ads.getInternetState().getState());
        host.command("network on");
        host.waitFor(1.5);
        assertTrue(ads.getInternetState().getState());
        assertEquals(checks + 2, count("wrapper eco-sad-internet-state: internet_check, single, map: {listener="));
    }
}
