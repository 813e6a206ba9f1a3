package com.ad.wrapper.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** Jobs 10 and 13: game events carry the session numbers; going to the background and back is told. */
@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {
    private final Host host = new Host();

    @Test
    public void gameEventsCarryTheSessionAndBackgroundIsTold() throws Exception {
        host.start();
        host.waitFor(1);
        host.command("call com.mirorix.analytics.EventGenerator generateStartLevelEvent level1 normal");
        host.waitFor(0.3);
        assertTrue(host.log(), host.log().contains("wrapper Analytic: analytic_log_event, event_name: level_start.level1.normal, sessions_json: {\"SessionManager\":{\"session_number\":1,\"session_day_number\":1}}"));
        assertTrue(host.log().contains("framework Analytic: analytic_log_event, event_name: level_start.level1.normal"));

        host.command("home");
        host.command("front");
        host.waitFor(0.5);
        assertEquals(1, host.count("wrapper SessionManager: app_background"));
        assertEquals(1, host.count("wrapper SessionManager: app_foreground"));
        assertEquals(1, host.count("framework SessionManager: first_launch_event"));
    }
}
