package com.obrinex.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
        assertNull(nextScreen());

        manager.showPolicyContent();
        Intent consent = nextScreen();
        assertEquals(GDPRBaseActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals("base", consent.getBundleExtra("bundle").getString("type"));
    }
}
