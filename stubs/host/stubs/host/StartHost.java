/*
 * The start's entry (README): runs the host (see Host) under Robolectric and reads the game's and
 * the user's part from standard input, one line each; end of input closes the activities.
 */
package stubs.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartHost {
    private static final String END = "\u0000end";

    @Test
    public void run() throws Exception {
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        Host host = new Host(System.out);
        host.start();
        for (String l; !END.equals(l = lines.poll(20, TimeUnit.MILLISECONDS)); ) {
            if (l == null) {
                host.pump();
                continue;
            }
            System.out.println("> " + l);
            try {
                host.command(l);
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
        }
        host.close();
    }
}
