/*
 * Shows the full policy page from privacy_url in a JavaScript-enabled WebView, with an agree
 * button and a second button whose role depends on the policy type. Agree publishes
 * policy_accepted and finishes. For type base the second button acts as Back; otherwise it
 * publishes policy_revoked and finishes.
 */
package com.obrinex.gdpr.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.obrinex.gdpr.R;
import com.obrinex.rxbase.Rx;
import com.obrinex.utils.Strings;

public final class GDPRRegisterActivity extends Activity {
    private static final String TAG = "GDPRContentActivity";
    /**
     * Static, so the button listener and the start and destroy hooks read the type set by the most
     * recent onCreate of this class.
     */
    private static String typePolicy = "";
    String agreeButtonText;
    String backOrCancelButtonText;
    int orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gdpr_full);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String privacyUrl = bundle.getString("privacy_url");
        typePolicy = bundle.getString("type");
        // Type base reads the label from back_button with the default Back. Any other type reads
        // disagree_button with the default Cancel, matching the two behaviours of the button
        // below.
        String backOrCancelKey = typePolicy.equals("base") ? "back_button" : "disagree_button";
        String defaultBackOrCancelText = typePolicy.equals("base") ? "Back" : "Cancel";
        backOrCancelButtonText = Strings.isStringEmptyOrNull(bundle.getString(backOrCancelKey)) ? defaultBackOrCancelText : bundle.getString(backOrCancelKey);
        agreeButtonText = Strings.isStringEmptyOrNull(bundle.getString("agree_button")) ? "AGREE" : bundle.getString("agree_button");
        // An absent orientation key gives 0, which is still passed to setRequestedOrientation
        // below.
        orientation = bundle.getInt("orientation");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView content is turned on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        WebView webView = findViewById(R.id.gdpr_webview);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webView.loadUrl(privacyUrl);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // to set orientation of the screen
        setRequestedOrientation(orientation);
        Button btnAccept = findViewById(R.id.accept_policy_button);
        btnAccept.setText(agreeButtonText);
        btnAccept.setOnClickListener(v -> {
            Rx.publish("policy_accepted", TAG, "value", typePolicy);
            finish();
        });

        Button btnBack = findViewById(R.id.back_policy_button);
        btnBack.setText(backOrCancelButtonText);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type base, behaves like the system back key, returning to the screen below
                // without publishing anything.
                if (typePolicy.equals("base"))
                    GDPRRegisterActivity.super.onBackPressed();
                else {
                    Rx.publish("policy_revoked", TAG, "value", typePolicy);
                    finish();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown and closed events are published only for type register. For type base,
        // GDPRBaseActivity, which opens this screen from its link, publishes them itself.
        if (typePolicy.equals("register"))
            Rx.publish("policy_shown", TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (typePolicy.equals("register"))
            Rx.publish("policy_closed", TAG);
    }
}
