package com.obrinex.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrinex.gdpr.activity.GDPRBaseActivity;
import com.obrinex.gdpr.activity.GDPRRegisterActivity;
import com.obrinex.rxbase.Rx;
import com.obrinex.rxbase.Wrapper;

import io.reactivex.observers.TestObserver;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentDefaultModeTest extends ConsentTestBase {

    @Test
    public void firstStartOpensConsentWhoseLinkShowsPolicyAndAcceptingStoresIt() throws Exception {
        // Subscribed before the start so that the later policy_accepted event is recorded.
        TestObserver<Map<String, Object>> bus = Wrapper.events.test();
        begin("default", false);
        // An error response before the policy has come leaves the consent screen to the policy.
        Rx.publish("gdpr_error_response", "test");
        settle();
        // Moves the test scheduler's clock by 3 s so its timed work runs.
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS);
        settle();
        assertTrue(heard.contains("ready"));
        assertEquals(PRIVACY_URL, manager.getPrivacyUrl());

        Intent consentIntent = nextScreen();
        assertEquals(GDPRBaseActivity.class.getName(), consentIntent.getComponent().getClassName());
        GDPRBaseActivity consent = open(GDPRBaseActivity.class, consentIntent);
        TextView text = consent.findViewById(R.id.gdpr_activity_text);
        Spanned shown = (Spanned) text.getText();
        assertTrue(shown.toString().startsWith("Your privacy"));
        // The first clickable span is the link; the check fails if the text has none.
        ClickableSpan link = shown.getSpans(0, shown.length(), ClickableSpan.class)[0];
        assertEquals("Privacy Policy", shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString());

        link.onClick(text);
        GDPRRegisterActivity policy = open(GDPRRegisterActivity.class, nextScreen());
        WebView webView = policy.findViewById(R.id.gdpr_webview);
        // The policy screen must load the same URL the manager reports.
        assertEquals(PRIVACY_URL, shadowOf(webView).getLastLoadedUrl());

        policy.findViewById(R.id.accept_policy_button).performClick();
        settle();
        // Accepting on the policy screen finishes both it and the consent screen beneath it.
        assertTrue(policy.isFinishing() && consent.isFinishing());
        assertTrue(bus.values().stream().anyMatch(e -> "policy_accepted".equals(e.get("id")) && "base".equals(e.get("value"))));
        assertTrue(heard.contains("accepted:base"));
        assertTrue(manager.isBasePolicyAccepted());
    }
}
