/*
 * Stand-in for the analytics server (BeMetrics' receiver) that the keys name as
 * main_analytics_domain, reserve_analytics_domain and test_analytics_domain
 * (https://bh0/bh1/bh-test.studio-backend.example/receiver/api/v2/events). It takes the batches
 * com.obrinex.bemetrics.SessionSender posts: 400 for a body that is not a JSON array of events,
 * 200 otherwise, and prints one line per batch with the count and the event names.
 *
 * Run with android-all on the classpath (for org.json):
 *   java stubs.analytics.AnalyticsServer bindAddress port [keystorePath keystorePassword]
 * Two arguments serve plain HTTP, four serve HTTPS with that JKS keystore.
 */
package stubs.analytics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.privacy.PrivacyServer;

public class AnalyticsServer implements HttpHandler {
    public static final String PATH = "/receiver/api/v2/events";

    private final PrintStream out;

    public AnalyticsServer(PrintStream out) {
        this.out = out;
    }

    /**
     * Starts serving PATH; with a keystore path it serves HTTPS.
     */
    public static HttpServer start(String bindAddress, int port, String keystorePath, String keystorePassword,
                                   PrintStream out) throws Exception {
        InetSocketAddress address = new InetSocketAddress(bindAddress, port);
        HttpServer server;
        if (keystorePath == null) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(PrivacyServer.sslContext(keystorePath, keystorePassword.toCharArray())));
            server = https;
        }
        server.createContext(PATH, new AnalyticsServer(out));
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: AnalyticsServer bindAddress port [keystorePath keystorePassword]");
            System.exit(2);
        }
        HttpServer server = start(args[0], Integer.parseInt(args[1]),
                args.length == 4 ? args[2] : null, args.length == 4 ? args[3] : null, System.out);
        System.out.println("analytics server on " + (args.length == 4 ? "https" : "http") + "://"
                + args[0] + ":" + server.getAddress().getPort() + PATH);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> names = "POST".equals(exchange.getRequestMethod()) ? eventNames(body) : null;
        int status = names == null ? 400 : 200;
        if (names == null) {
            out.println("rejected batch: " + body);
        } else {
            out.println("received " + names.size() + " events: " + String.join(", ", names));
        }
        out.flush();
        // A body even on 400: without one Volley sees no status, only an I/O error.
        byte[] answer = (names == null ? "not a JSON array of events" : "ok").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(answer);
        }
    }

    /**
     * The event names of a JSON array of events (objects with an event_name), or null when the
     * body is not one.
     */
    static List<String> eventNames(String body) {
        try {
            JSONArray events = new JSONArray(body);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                if (event == null || !event.has("event_name")) {
                    return null;
                }
                names.add(event.getString("event_name"));
            }
            return names;
        } catch (JSONException e) {
            return null;
        }
    }
}
