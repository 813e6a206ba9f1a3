/*
 * Runs a first start with Servers up and checks that the consent screen opens without any command
 * and shows its text. Accepting it then brings UnityPlayerActivity back, and the log records the
 * acceptance on both the framework and wrapper buses, followed by the policy's readiness, its
 * address and its closing.
 */
package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obrinex.gdpr.activity.GDPRBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.host.Servers;

/** Consent on a first start, from the privacy server's stand-in to the game. */
@RunWith(RobolectricTestRunner.class)
public class ConsentStartTest {
    private final Host host = new Host();

    @Test
    public void consentScreenOpensByItselfAndAcceptingReachesBothBuses() throws Exception {
        Servers.start();
        host.start();
        // Polls up to 50 times and stops early once the consent activity is in front; if it never
        // comes, the findViewById call that follows fails.
        for (int i = 0; i < 50 && !(host.front() instanceof GDPRBaseActivity); i++) host.waitFor(0.2);
        TextView text = host.front().findViewById(R.id.gdpr_activity_text);
        assertTrue(text.getText().toString().startsWith("Your privacy"));

        // The click goes to the consent screen, and after the wait UnityPlayerActivity must be in
        // front again.
        host.command("click accept_policy_button");
        host.waitFor(0.5);
        assertEquals(UnityPlayerActivity.class, host.front().getClass());
        String log = host.log();
        assertTrue(log.contains("framework GDPRContentActivity: policy_accepted, base"));
        assertTrue(log.contains("wrapper SSDLOG-gdpr-eco-adapter: policy_accepted, base"));
        assertTrue(log.contains("wrapper SSDLOG-gdpr-eco-adapter: policy_ready, {\"show_on_start\":true"));
        assertTrue(log.contains("wrapper SSDLOG-gdpr-eco-adapter: privacy_url, https://privacy0.studio-backend.example/"));
        assertTrue(log.contains("wrapper SSDLOG-gdpr-eco-adapter: policy_closed"));
    }
}
