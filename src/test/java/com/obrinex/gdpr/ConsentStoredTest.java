package com.obrinex.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.obrinex.gdpr.activity.GDPRRegisterActivity;
import com.obrinex.gdpr.preference.GDPRPreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentStoredTest extends ConsentTestBase {

    @Test
    public void storedAcceptanceIsNotAskedAgainAndRegisterPolicyCanBeRevoked() throws Exception {
        // Stored before the start so the manager finds the acceptance when it starts.
        new GDPRPreferenceStorage(RuntimeEnvironment.getApplication()).setBasePolicyAcceptStatus();
        start("default", true);
        assertTrue(manager.isPolicyReady());
        // No consent screen opens, yet listeners still hear the base acceptance.
        assertNull(nextScreen());
        assertTrue(heard.contains("accepted:base"));

        manager.showRegisterPolicyContent();
        Intent registerIntent = nextScreen();
        assertEquals("register", registerIntent.getBundleExtra("bundle").getString("type"));
        GDPRRegisterActivity register = open(GDPRRegisterActivity.class, registerIntent);
        Button cancel = register.findViewById(R.id.back_policy_button);
        assertEquals("Cancel", cancel.getText().toString());
        // Cancel revokes the register policy and leaves it required.
        cancel.performClick();
        settle();
        assertTrue(register.isFinishing());
        assertTrue(heard.contains("revoked:register"));
        assertTrue(manager.isRegisterPolicyRequired());

        // Once revoked, the register policy can be shown again, and accepting it clears the
        // requirement.
        manager.showRegisterPolicyContent();
        register = open(GDPRRegisterActivity.class, nextScreen());
        register.findViewById(R.id.accept_policy_button).performClick();
        settle();
        assertTrue(heard.contains("accepted:register"));
        assertFalse(manager.isRegisterPolicyRequired());
    }
}
