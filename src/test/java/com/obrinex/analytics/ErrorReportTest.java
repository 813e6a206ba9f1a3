/*
 * Sends two errors through Wrapper.ecoErrorSend, one bare and one with extra params, and checks on
 * the Wrapper.events stream that each becomes an analytic_tech_event named eco_error_tech. Each
 * event carries the module, the message and the stack trace, and the second also carries its
 * params as JSON.
 */
package com.obrinex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrinex.rxbase.Wrapper;

import io.reactivex.observers.TestObserver;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** The SDK's error reports, as the started program turns them into analytics events. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
    private final Host host = new Host();

    /**
     * Finds the first tech event whose map names the module, or null; a null makes the later map
     * access throw rather than fail an assertion.
     */
    private static Map<String, Object> errorEvent(TestObserver<Map<String, Object>> events, String module) {
        return events.values().stream()
                .filter(e -> "analytic_tech_event".equals(e.get("id")))
                .filter(e -> module.equals(((Map<?, ?>) e.get("map")).get("module")))
                .findFirst().orElse(null);
    }

    @Test
    public void ecoErrorsBecomeErrorEventsWithTheirParams() throws Exception {
        host.start();
        TestObserver<Map<String, Object>> events = Wrapper.events.test();
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://privacy0.studio-backend.example/");
        Wrapper.ecoErrorSend("gdpr", new IllegalStateException("no policy"));
        Wrapper.ecoErrorSend("rest", new IllegalStateException("timeout"), params);
        host.waitFor(0.5);

        Map<String, Object> plain = errorEvent(events, "gdpr");
        assertEquals("eco_error_tech", plain.get("event_name"));
        Map<?, ?> map = (Map<?, ?>) plain.get("map");
        assertEquals("no policy", map.get("message"));
        // The exception was created in this test, so its stack trace names this class.
        assertTrue(String.valueOf(map.get("stacktrace")).contains("ErrorReportTest"));
        Map<?, ?> withParams = (Map<?, ?>) errorEvent(events, "rest").get("map");
        assertEquals("timeout", withParams.get("message"));
        // The params map arrives as a JSON string with its slashes escaped.
        assertEquals("{\"url\":\"https:\\/\\/privacy0.studio-backend.example\\/\"}", withParams.get("params"));
    }
}
