/*
 * Runs BeMetrics against a local AnalyticsServer and follows delivery from start to end. An event
 * published before the session starts is held and stored once it does, and install and start
 * events are stored with the app's inner_id. A crash on another thread is stored as a non-custom
 * crash event, and nothing is posted before consent even after the first send tick. After
 * policy_accepted, the stored rows arrive as one line at the server and are then deleted locally.
 */
package com.obrinex.bemetrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.obrinex.analytics.TestApp;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.Rx;
import com.obrinex.rxbase.Wrapper;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.observers.TestObserver;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.analytics.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class BeMetricsDeliveryTest {

    /** The stored events, as SessionSender would send them. */
    static String stored() {
        // Reads every stored block and joins them into one string, which is empty when storage is
        // not set up or holds no blocks.
        List<String> blocks = BeMetrics.eventsStorage == null ? List.of() : BeMetrics.eventsStorage.readBlocksIds();
        return blocks.isEmpty() ? "" : String.valueOf(BeMetrics.eventsStorage.read(blocks));
    }

    /**
     * Parses a stored row and turns a bad row into a test failure that shows it.
     */
    private static JSONObject json(String row) {
        try {
            return new JSONObject(row);
        } catch (Exception e) {
            throw new AssertionError(row, e);
        }
    }

    @Test
    public void eventsAreStoredBySessionAndPostedInABatchOnlyAfterConsent() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Port 0 lets the system pick a free port, which is read back for the URL; everything the
        // server receives is printed into printed.
        HttpServer server = AnalyticsServer.start("localhost", 0, null, null, new PrintStream(printed, true));
        String url = "http://localhost:" + server.getAddress().getPort() + AnalyticsServer.PATH;
        // As Android's runtime does, a crash on any thread reaches the default handler.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Replacing the default handler keeps thread crashes from ending the run and lets the test
        // check them; the list must stay empty until the deliberate crash.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        TestObserver<Map<String, Object>> events = Wrapper.events.test();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // An app whose keys name no versions.
            JSONObject keys = new JSONObject(TestApp.keys("default", url, url));
            keys.remove("versions");
            ActivityCallback callback = TestApp.start(activity, keys.toString());
            // Logged before any session exists: held back, then resent once it starts.
            Rx.publish("analytic_log_event", "Analytic", "event_name", "before_start", "map", new HashMap<>());
            shadowOf(Looper.getMainLooper()).idle();
            callback.onActivityCreated(activity, new Bundle());
            long sessionStart = System.currentTimeMillis();

            // Waits up to 10000 ms, running the main looper each round.
            TestApp.until("stored events", 10000, () -> stored().contains("before_start") && stored().contains("app_start_sys"));
            String rows = stored();
            assertTrue(rows, rows.contains("app_install_sys") && rows.contains("\"inner_id\":\"android.test.app\""));
            assertEquals(List.of(), crashes);
            // With no versions in the keys, sdk_info is still published, but with an empty map.
            assertTrue(events.values().toString(), events.values().stream().anyMatch(e -> "sdk_info".equals(e.get("event_name"))
                    && ((Map<?, ?>) e.get("map")).isEmpty()));

            // A crash on a thread of the app is stored as the library's crash event.
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            crashing.join();
            TestApp.until("stored crash", 5000, () -> stored().contains("app_crash_sys"));
            JSONObject crash = BeMetrics.eventsStorage.read(BeMetrics.eventsStorage.readBlocksIds()).stream().map(BeMetricsDeliveryTest::json)
                    .filter(e -> "app_crash_sys".equals(e.optString("event_name"))).findFirst().get();
            assertFalse(crash.toString(), crash.getBoolean("custom"));

            // The first send tick comes 15 s after the session starts: without consent nothing goes.
            TestApp.until("first send tick", 20000, () -> System.currentTimeMillis() - sessionStart > 16500);
            // Nothing printed means the server has received nothing so far.
            assertEquals("", printed.toString());

            Rx.publish("policy_accepted", "test", "base");
            TestApp.until("batch at the server", 25000, () -> printed.toString().contains("before_start"));
            String batch = printed.toString();
            assertTrue(batch, batch.contains("app_install_sys") && batch.contains("app_start_sys") && batch.contains("app_crash_sys"));
            // A single line of output means the three events came in one batch.
            assertEquals(batch, 1, batch.split("\n").length);
            // Deletion follows the send, so the test polls for it instead of asserting at once.
            TestApp.until("sent rows deleted", 5000, () -> !stored().contains("before_start"));
        } finally {
            server.stop(0);
        }
    }
}
