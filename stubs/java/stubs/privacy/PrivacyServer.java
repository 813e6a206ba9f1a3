/*
 * Stand-in for the privacy server named by main_privacy_domain / reserve_privacy_domain
 * (privacy0/privacy1.studio-backend.example). It answers the request GDPRApi makes,
 *   GET <path>?language=<two letters>&public_api_key=<key>
 * with the twelve policy parameters ParametersBuilder requires, the texts for the language asked
 * (English when texts.json has none for it). A request without the language or the key gets 400.
 *
 * Usage: PrivacyServer bindAddress port [keystorePath keystorePassword]
 * Two arguments serve plain HTTP; four serve HTTPS with the given JKS keystore.
 */
package stubs.privacy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrivacyServer {
    private static final String DEFAULT_LANGUAGE = "EN";

    private final JSONObject data;

    private PrivacyServer(JSONObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: PrivacyServer bindAddress port [keystorePath keystorePassword]");
            System.exit(2);
        }
        InetSocketAddress address = new InetSocketAddress(args[0], Integer.parseInt(args[1]));
        HttpServer server;
        if (args.length == 4) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(args[2], args[3].toCharArray())));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        PrivacyServer privacyServer = new PrivacyServer(loadTexts());
        server.createContext("/", privacyServer::handle);
        server.start();
        System.out.println("PrivacyServer listening on " + (args.length == 4 ? "https" : "http")
                + "://" + args[0] + ":" + server.getAddress().getPort());
    }

    /** The TLS context of a server stand-in, from its JKS keystore (the analytics stand-in uses it too). */
    public static SSLContext sslContext(String keystorePath, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystorePath)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static JSONObject loadTexts() throws IOException, JSONException {
        try (InputStream in = PrivacyServer.class.getResourceAsStream("texts.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String body;
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String language = query.get("language");
        String key = query.get("public_api_key");
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                code = 405;
                body = error("only GET is served");
            } else if (isEmpty(language) || isEmpty(key)) {
                code = 400;
                body = error("language and public_api_key are required");
            } else {
                code = 200;
                body = policy(language.toUpperCase()).toString();
            }
        } catch (JSONException e) {
            code = 500;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
    }

    /** The shared parameters (show_on_start, the URLs) and the texts of the language. */
    private JSONObject policy(String language) throws JSONException {
        JSONObject texts = data.getJSONObject("texts");
        JSONObject languageTexts = texts.has(language) ? texts.getJSONObject(language)
                : texts.getJSONObject(DEFAULT_LANGUAGE);
        JSONObject answer = new JSONObject();
        copy(data, answer);
        answer.remove("texts");
        copy(languageTexts, answer);
        return answer;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String name = keys.next();
            to.put(name, from.get(name));
        }
    }

    private static String error(String message) throws JSONException {
        return new JSONObject().put("error", message).toString();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
