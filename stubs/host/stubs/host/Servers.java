/*
 * The host's part for tests: starts the server stand-ins (stubs/java/stubs/...) as their own
 * processes, as stubs/start.sh does, on the addresses stubs/hosts gives their names, with the
 * certificate the build makes (TLS from a server inside the Robolectric sandbox fails). They are
 * stopped when the JVM ends.
 */
package stubs.host;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Servers {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        start("stubs.privacy.PrivacyServer", "127.0.0.2");
        start("stubs.analytics.AnalyticsServer", "127.0.0.3");
    }

    private static void start(String server, String address) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), server, address, "443",
                "target/stubs-tls/server.jks", "changeit").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(address, 443), 200);
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException(server + " did not start");
    }
}
