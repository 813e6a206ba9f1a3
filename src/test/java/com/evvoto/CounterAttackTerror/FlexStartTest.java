package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** Job 6: the flex ad, through UnityPlayerActivity as the device runs it. */
@RunWith(RobolectricTestRunner.class)
public class FlexStartTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Host host = new Host(new PrintStream(out, true));

    private int count(String part) {
        return out.toString().split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void flexLoadsShowsClosesAndReloadsAfterClose() throws Exception {
        host.start();
        host.waitFor(0.5);
        String load = "wrapper SSDLOG-Wrapper-flex: load_flex_network, UnityPlayerActivity";
        assertTrue(out.toString().contains("wrapper dummywrapper: flex_init"));
        assertEquals(1, count(load));

        host.command("flex_loaded @dummywrapper");
        assertEquals(1, count("wrapper SSDLOG-Wrapper-flex: flex_ready, true"));
        host.command("show_flex");
        assertEquals(1, count("wrapper SSDLOG-Wrapper-flex: show_flex_network"));
        host.command("close_flex");
        assertEquals(1, count("wrapper SSDLOG-Wrapper-flex: close_flex_network"));
        host.command("flex_shown @dummywrapper");
        assertEquals(1, count("wrapper SSDLOG-Wrapper-flex: flex_ready, false"));
        host.command("flex_close @dummywrapper");
        assertEquals(2, count(load));
    }
}
