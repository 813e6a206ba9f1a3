/*
 * Shows the short policy screen: a bold title over body text, where the first occurrence of a key
 * phrase becomes a link to GDPRRegisterActivity. Text, labels and orientation come from the
 * "bundle" extra. Tapping OK publishes policy_accepted through Rx, and the screen finishes only
 * when that event arrives on its own subscription. It also publishes policy_shown on each start
 * and policy_closed on destroy.
 */
package com.obrinex.gdpr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spannable.Factory;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obrinex.gdpr.R;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Strings;

import io.reactivex.disposables.Disposable;

public final class GDPRBaseActivity extends Activity {
    private static final String TAG = "GDPRContentActivity";
    /**
     * Static, so it is shared by every instance of this screen; the link handler reads it when
     * tapped, not when the span is built.
     */
    private static String typePolicy = "";
    String agreeButtonText;
    String disAgreeButtonText;
    String okButtonText;
    String backButtonText;
    int orientationValue;
    private Disposable policyAccepted;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gdpr);
        // Together with the empty onBackPressed, this leaves the policy_accepted subscription as
        // the code path that finishes the screen.
        setFinishOnTouchOutside(false);

        final Bundle bundle = getIntent().getBundleExtra("bundle");
        String startString = bundle.getString("start_text");
        final String privacyUrl = bundle.getString("privacy_url");
        final String keyLink = bundle.getString("key_link");
        String titleText = bundle.getString("title");
        typePolicy = bundle.getString("type");
        // Each label falls back to a fixed English default when Strings.isStringEmptyOrNull
        // reports the bundle value empty or null.
        disAgreeButtonText = Strings.isStringEmptyOrNull(bundle.getString("disagree_button")) ? "Cancel" : bundle.getString("disagree_button");
        okButtonText = Strings.isStringEmptyOrNull(bundle.getString("ok_button")) ? "OK" : bundle.getString("ok_button");
        backButtonText = Strings.isStringEmptyOrNull(bundle.getString("back_button")) ? "Back" : bundle.getString("back_button");
        agreeButtonText = Strings.isStringEmptyOrNull(bundle.getString("agree_button")) ? "AGREE" : bundle.getString("agree_button");
        // getInt gives 0 when the key is absent. The value is not applied here; it is only passed
        // on to the register screen.
        orientationValue = bundle.getInt("orientation");
        // Html.fromHtml treats raw newlines as whitespace, so they are turned into <br> to keep
        // the line breaks.
        startString = startString.replace("\n", "<br>");
        // The link range is found in the parsed text the span is applied to. If keyLink is absent,
        // startLink is -1 and the text is shown without the link.
        int startLink = Html.fromHtml(startString).toString().indexOf(keyLink);
        // For parsed text "Read our policy here" and keyLink "policy", startLink is 9 and endLink
        // is 15. endLink is only used when startLink is at least 0.
        int endLink = startLink + keyLink.length();
        final TextView startText = findViewById(R.id.gdpr_activity_text);
        startText.setClickable(true);
        // The two <br> tags leave a blank line between the title and the body once both are
        // concatenated. The three spans make the whole title black, bold and 1.25 times the normal
        // size.
        Spannable title = Factory.getInstance().newSpannable(Html.fromHtml(titleText + "<br><br>"));
        title.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new RelativeSizeSpan(1.25f), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable span = Factory.getInstance().newSpannable(Html.fromHtml(startString));

        ClickableSpan clickableText = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d("main", "link clicked");
                // Forwards the URL, type, labels and orientation so the register screen can load
                // the page and label its buttons.
                Bundle bundleParams = new Bundle();
                bundleParams.putString("privacy_url", privacyUrl);
                bundleParams.putString("type", typePolicy);
                bundleParams.putString("agree_button", agreeButtonText);
                bundleParams.putString("disagree_button", disAgreeButtonText);
                bundleParams.putString("back_button", backButtonText);
                bundleParams.putInt("orientation", orientationValue);
                Intent gdprContent = new Intent(GDPRBaseActivity.this, GDPRRegisterActivity.class);
                gdprContent.putExtra("bundle", bundleParams);
                startActivity(gdprContent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4184f3"));
                ds.setUnderlineText(true);
            }
        };
        startText.setGravity(Gravity.LEFT);
        if (startLink >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.BLACK), startLink, endLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(clickableText, startLink, endLink, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
        startText.setMovementMethod(LinkMovementMethod.getInstance());
        startText.setText(TextUtils.concat(title, span));

        Button btnAccept = findViewById(R.id.accept_policy_button);
        btnAccept.setText(okButtonText);
        // The click only publishes the event, with the policy type as its value; finishing waits
        // for the subscription below.
        btnAccept.setOnClickListener(v -> Rx.publish("policy_accepted", TAG, "value", typePolicy));

        // Finishes the screen on each policy_accepted event from Rx. The register screen opened by
        // the link publishes an event with the same name when its agree button is tapped.
        policyAccepted = Rx
                .subscribe("policy_accepted")
                .subscribe(v -> finish());
    }

    @Override
    public void onStart() {
        super.onStart();
        Rx.publish("policy_shown", TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the subscription from calling finish on a destroyed activity.
        policyAccepted.dispose();
        Rx.publish("policy_closed", TAG);
    }

    /**
     * Left empty so the back key does not close the policy screen.
     */
    @Override
    public void onBackPressed() {
    }
}
