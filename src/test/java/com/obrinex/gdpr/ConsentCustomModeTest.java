package com.obrinex.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obrinex.gdpr.activity.GDPRBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentCustomModeTest extends ConsentTestBase {

    @Test
    public void customModeShowsConsentOnlyWhenAsked() throws Exception {
        start("custom", false);
        assertTrue(manager.isPolicyReady());
        // In this mode no consent screen opens by itself.
        assertNull(nextScreen());

        manager.showPolicyContent();
        Intent consent = nextScreen();
        assertEquals(GDPRBaseActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals("base", consent.getBundleExtra("bundle").getString("type"));

        // A key phrase the start text lacks: the screen shows the text without the link.
        consent.getBundleExtra("bundle").putString("key_link", "Privacy Notice");
        TextView text = open(GDPRBaseActivity.class, consent).findViewById(R.id.gdpr_activity_text);
        assertTrue(text.getText().toString().contains("By tapping OK you agree to our Privacy Policy."));

        // The listener added again (as on a screen's resume) hears the acceptance once.
        manager.addPolicyListener(listener);
        manager.acceptBasePolicy();
        settle();
        // Exactly one even though the listener was added twice.
        assertEquals(1, heard.stream().filter("accepted:base"::equals).count());
    }
}
