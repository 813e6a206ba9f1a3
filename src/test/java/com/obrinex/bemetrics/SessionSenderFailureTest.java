/*
 * Serves a main and a reserve endpoint from one local HttpServer and checks how the BeMetrics
 * sender reacts to failed posts. A 500 from main sends the same batch to the reserve, and a 400 on
 * the next batch drops that batch from storage.
 */
package com.obrinex.bemetrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.obrinex.analytics.TestApp;
import com.obrinex.rxbase.Rx;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionSenderFailureTest {

    @Test
    public void failedPostGoesToReserveAndA400DropsTheBatch() throws Exception {
        List<String> mainBodies = new CopyOnWriteArrayList<>();
        List<String> reserveBodies = new CopyOnWriteArrayList<>();
        // These are the answers for successive main posts: 500, then 400, then 200 once the deque
        // is empty.
        Deque<Integer> mainAnswers = new ArrayDeque<>(List.of(500, 400));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/main", exchange -> {
            mainBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Integer answer = mainAnswers.poll();
            // Length 2 matches the two bytes written on the next line.
            exchange.sendResponseHeaders(answer == null ? 200 : answer, 2);
            exchange.getResponseBody().write("no".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.createContext("/reserve", exchange -> {
            reserveBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // gdpr_support "none": consent is not needed, so the first batch goes at the first tick.
            TestApp.start(activity, TestApp.keys("none", base + "/main", base + "/reserve"))
                    .onActivityCreated(activity, new Bundle());

            // Allows up to 25000 ms for the first tick to post the first batch.
            TestApp.until("first post", 25000, () -> mainBodies.size() == 1);
            assertTrue(mainBodies.get(0), mainBodies.get(0).contains("app_start_sys"));
            // Published after the first post, so it can only fall into a later batch.
            Rx.publish("analytic_log_event", "Analytic", "event_name", "rejected_later", "map", new HashMap<>());

            // The 500 is retried at the reserve after a minute; the queued blocks then go to the
            // main server, whose 400 drops them.
            TestApp.until("retry at the reserve", 75000, () -> reserveBodies.size() == 1);
            // The reserve receives exactly the body that main answered with 500.
            assertEquals(mainBodies.get(0), reserveBodies.get(0));
            TestApp.until("next batch", 10000, () -> mainBodies.size() == 2);
            assertTrue(mainBodies.get(1), mainBodies.get(1).contains("rejected_later"));
            // The batch the reserve accepted is not sent again.
            assertFalse(mainBodies.get(1), mainBodies.get(1).contains("app_start_sys"));
            // After the 400, no copy of the rejected event remains in storage.
            TestApp.until("rejected batch dropped", 5000, () -> !BeMetricsDeliveryTest.stored().contains("rejected_later"));
        } finally {
            server.stop(0);
        }
    }
}
