/*
 * Runs the app through the Host stub, which takes text commands. The test waits with waitFor, in
 * seconds, and checks the log text Host records. It checks that game events carry the session
 * numbers, that one trip to the background and back logs each step once, and that a new session
 * needs more than five minutes away. backgroundFor fakes the time spent away by backdating the
 * stored session end time.
 */
package com.ad.wrapper.analytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mirorix.analytics.EventGenerator;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;

/** Game events carry the session numbers; going to the background and back is told. */
@RunWith(RobolectricTestRunner.class)
public class SessionStartTest {
    private final Host host = new Host();

    @Test
    public void gameEventsCarryTheSessionAndBackgroundIsTold() throws Exception {
        host.start();
        // Gives the start a second to finish before the first command.
        host.waitFor(1);
        host.command("call com.mirorix.analytics.EventGenerator generateStartLevelEvent level1 normal");
        host.waitFor(0.3);
        // The whole log is the failure message, so a miss shows what was logged instead.
        assertTrue(host.log(), host.log().contains("wrapper Analytic: analytic_log_event, event_name: level_start.level1.normal, sessions_json: {\"SessionManager\":{\"session_number\":1,\"session_day_number\":1}}"));
        assertTrue(host.log().contains("framework Analytic: analytic_log_event, event_name: level_start.level1.normal"));

        host.command("home");
        host.command("front");
        host.waitFor(0.5);
        // A single home/front pair must give exactly one background and one foreground event.
        assertEquals(1, host.count("wrapper SessionManager: app_background"));
        assertEquals(1, host.count("wrapper SessionManager: app_foreground"));
        assertEquals(1, host.count("framework SessionManager: first_launch_event"));
        String log = host.log();
        int hide = log.indexOf("framework wrapper-callback-component: analytic_app_event, event_name: app_hide");
        // hide > 0 requires app_hide to be present. Searching for app_visible only after it also
        // checks their order.
        assertTrue(log, hide > 0 && log.indexOf("event_name: app_visible", hide) > hide);
        assertTrue(log.contains("framework Analytic: analytic_system_event, event_name: app_hide_sys"));
        assertTrue(log.contains("framework Analytic: analytic_system_event, event_name: app_visible_sys"));

        // A new session starts only after more than five minutes in the background.
        backgroundFor(240000);
        // 240000 ms is four minutes, under five, so there is still only the first session_start.
        assertEquals(1, host.count("framework SessionManager: session_start"));
        backgroundFor(360000);
        // 360000 ms is six minutes, over five, so a second session starts.
        assertEquals(2, host.count("framework SessionManager: session_start"));
        host.command("call com.mirorix.analytics.EventGenerator generateStartLevelEvent level2 normal");
        host.waitFor(0.3);
        // The next game event carries session_number 2.
        assertTrue(host.log(), host.log().contains("event_name: level_start.level2.normal, sessions_json: {\"SessionManager\":{\"session_number\":2,"));

        // Custom data joins a game event's own parameters, which the game may hand over read-only.
        Map<String, String> customData = new HashMap<>();
        customData.put("ab_group", "b");
        EventGenerator.generateSetCustomData(customData);
        // Map.of is immutable, which stands for the read-only parameters a game may pass, so the
        // custom data has to be added without changing this map.
        EventGenerator.generateLogEvent("shop_open", Map.of("tab", "gems"));
        host.waitFor(0.3);
        // orElse("") turns a missing line into a failed assertion rather than an exception.
        String shopOpen = host.log().lines().filter(l -> l.startsWith("framework Analytic: analytic_log_event, event_name: shop_open")).findFirst().orElse("");
        assertTrue(host.log(), shopOpen.contains("tab=gems") && shopOpen.contains("ab_group=b"));
    }

    /** Goes to the background as if it began that long ago, and comes back. */
    private void backgroundFor(long ms) throws Exception {
        // The app goes to the background first, so the backdated time is written while it is away.
        host.command("home");
        RuntimeEnvironment.getApplication().getSharedPreferences("analytic_base_preference", Context.MODE_PRIVATE).edit()
                .putLong("session_end_track_timer", System.currentTimeMillis() - ms).commit();
        // commit() writes synchronously, so the backdated value is in place before front brings
        // the app back.
        host.command("front");
        host.waitFor(0.5);
    }
}
