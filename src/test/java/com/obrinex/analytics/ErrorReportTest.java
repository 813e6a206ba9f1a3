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

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    private static Map<String, Object> errorEvent(TestObserver<Map<String, Object>> events, String module) {
        return events.values().stream()
                .filter(e -> "analytic_tech_event".equals(e.get("id")))
                .filter(e -> module.equals(((Map<?, ?>) e.get("map")).get("module")))
                .findFirst().orElse(null);
    }

    @Test
    public void ecoErrorsBecomeErrorEventsWithTheirParams() throws Exception {
        TestObserver<Map<String, Object>> events = Wrapper.events.test();
        Analytic.getLogger();
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://privacy0.studio-backend.example/");
        // Sent until the logger client's subscriptions (made on Rx's threads) take them.
        TestApp.until("error events", 5000, () -> {
            Wrapper.ecoErrorSend("gdpr", new IllegalStateException("no policy"));
            Wrapper.ecoErrorSend("rest", new IllegalStateException("timeout"), params);
            return errorEvent(events, "gdpr") != null && errorEvent(events, "rest") != null;
        });

        Map<String, Object> plain = errorEvent(events, "gdpr");
        assertEquals("eco_error_tech", plain.get("event_name"));
        Map<?, ?> map = (Map<?, ?>) plain.get("map");
        assertEquals("no policy", map.get("message"));
        assertTrue(String.valueOf(map.get("stacktrace")).contains("ErrorReportTest"));
        Map<?, ?> withParams = (Map<?, ?>) errorEvent(events, "rest").get("map");
        assertEquals("timeout", withParams.get("message"));
        assertEquals("{\"url\":\"https:\\/\\/privacy0.studio-backend.example\\/\"}", withParams.get("params"));
    }
}
