package com.obrinex.gdpr.request;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.privacy.PrivacyServer;

@RunWith(RobolectricTestRunner.class)
public class ServerGDPRRequesterTest {
    private final TestScheduler scheduler = new TestScheduler();
    /** Paths asked of the in-test server. */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void schedulers() {
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        if (server != null) server.stop(0);
    }

    @Test
    public void httpErrorOnMainServerMovesToReserveServer() throws Exception {
        int main = freePort();
        int reserve = freePort();
        answer(main, 500, "{}");
        PrivacyServer.main(new String[]{"localhost", String.valueOf(reserve)});
        TestObserver<GDPRParams> arrived = GDPRRequest.arrivalOfParameters.test();

        new ServerGDPRRequester(requestData(main, reserve)).request();
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS);

        assertEquals(List.of("/main/"), asked);
        arrived.assertValueCount(1);
        assertEquals("Your privacy", arrived.values().get(0).getTitle());
    }

    @Test
    public void networkErrorAndIncompleteAnswerRetryMainServerEveryTenSeconds() throws Exception {
        int port = freePort();
        TestObserver<GDPRParams> arrived = GDPRRequest.arrivalOfParameters.test();
        new ServerGDPRRequester(requestData(port, port)).request();
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS); // nothing listens yet: a network error

        JSONObject withoutTitle = new JSONObject().put("show_on_start", true);
        for (String name : new String[]{"start_text", "register_text", "privacy_url", "eula_url", "tos_url",
                "key_link", "agree_button", "disagree_button", "ok_button", "back_button"}) {
            withoutTitle.put(name, name);
        }
        answer(port, 200, withoutTitle.toString());
        scheduler.advanceTimeBy(9, TimeUnit.SECONDS);
        assertEquals(List.of(), asked);
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(List.of("/main/"), asked);
        scheduler.advanceTimeBy(10, TimeUnit.SECONDS);
        assertEquals(List.of("/main/", "/main/"), asked);
        arrived.assertNoValues();
    }

    private static RequestData requestData(int mainPort, int reservePort) throws Exception {
        return new RequestData(new JSONObject()
                .put("main_privacy_domain", "http://localhost:" + mainPort + "/main/")
                .put("reserve_privacy_domain", "http://localhost:" + reservePort + "/reserve/")
                .put("public_api_key", "KEY"), "EN");
    }

    private void answer(int port, int code, String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
