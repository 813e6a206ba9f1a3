package com.obrinex.bemetrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.obrinex.analytics.TestApp;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.Rx;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.analytics.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class BeMetricsDeliveryTest {

    /** The stored events, as SessionSender would send them. */
    static String stored() {
        List<String> blocks = BeMetrics.eventsStorage == null ? List.of() : BeMetrics.eventsStorage.readBlocksIds();
        return blocks.isEmpty() ? "" : String.valueOf(BeMetrics.eventsStorage.read(blocks));
    }

    @Test
    public void eventsAreStoredBySessionAndPostedInABatchOnlyAfterConsent() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        HttpServer server = AnalyticsServer.start("localhost", 0, null, null, new PrintStream(printed, true));
        String url = "http://localhost:" + server.getAddress().getPort() + AnalyticsServer.PATH;
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityCallback callback = TestApp.start(activity, TestApp.keys("default", url, url));
            // Logged before any session exists: held back, then resent once it starts.
            Rx.publish("analytic_log_event", "Analytic", "event_name", "before_start", "map", new HashMap<>());
            shadowOf(Looper.getMainLooper()).idle();
            callback.onActivityCreated(activity, new Bundle());
            long sessionStart = System.currentTimeMillis();

            TestApp.until("stored events", 10000, () -> stored().contains("before_start") && stored().contains("app_start_sys"));
            String rows = stored();
            assertTrue(rows, rows.contains("app_install_sys") && rows.contains("\"inner_id\":\"android.test.app\""));

            // The first send tick comes 15 s after the session starts: without consent nothing goes.
            TestApp.until("first send tick", 20000, () -> System.currentTimeMillis() - sessionStart > 16500);
            assertEquals("", printed.toString());

            Rx.publish("policy_accepted", "test", "base");
            TestApp.until("batch at the server", 25000, () -> printed.toString().contains("before_start"));
            String batch = printed.toString();
            assertTrue(batch, batch.contains("app_install_sys") && batch.contains("app_start_sys"));
            assertEquals(batch, 1, batch.split("\n").length);
            TestApp.until("sent rows deleted", 5000, () -> !stored().contains("before_start"));
        } finally {
            server.stop(0);
        }
    }
}
