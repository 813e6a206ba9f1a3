package com.obrinex.gdpr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obrinex.framework.Framework;
import com.obrinex.rxbase.ActivityCallback;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.privacy.PrivacyServer;

/**
 * Starts consent as the program does: a GDPRManager with a listener (as com.ad.gdpr.GDPRHandler
 * makes them), the framework with the keys, then the first activity. The consent code keeps its
 * state in statics, so each start needs its own JVM: one test class, one start.
 */
abstract class ConsentTestBase {
    static final String PRIVACY_URL = "https://privacy0.studio-backend.example/docs/privacy-policy";

    final TestScheduler scheduler = new TestScheduler();
    /** The listener's callbacks, e.g. "accepted:base". */
    final List<String> heard = new CopyOnWriteArrayList<>();
    GDPRManager manager;
    PolicyListener listener;
    Activity host;

    @Before
    public void schedulers() {
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    /** Starts with the privacy server's stand-in and lets the policy request (3 s on) run. */
    void start(String gdprSupport, boolean authGdpr) throws Exception {
        begin(gdprSupport, authGdpr);
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS);
        settle();
    }

    /** Starts with the privacy server's stand-in; the policy request is still 3 s off. */
    void begin(String gdprSupport, boolean authGdpr) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        PrivacyServer.main(new String[]{"localhost", String.valueOf(port)});
        String domain = "http://localhost:" + port + "/api/v3/privacy/";
        JSONObject keys = new JSONObject().put("gdpr_support", gdprSupport).put("auth_gdpr", authGdpr)
                .put("orientation", "landscape").put("public_api_key", "KEY")
                .put("main_privacy_domain", domain).put("reserve_privacy_domain", domain);

        manager = new GDPRManager();
        listener = new PolicyListener() {
            @Override public void onPolicyAccepted(String id) { heard.add("accepted:" + id); }
            @Override public void onPolicyError(String id) { heard.add("error:" + id); }
            @Override public void onPolicyRevoked(String id) { heard.add("revoked:" + id); }
            @Override public void onPolicyShown() { heard.add("shown"); }
            @Override public void onPolicyReady() { heard.add("ready"); }
        };
        manager.addPolicyListener(listener);
        Framework.init(keys.toString());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCallback());
        host = Robolectric.buildActivity(Activity.class).setup().get();
        settle();
    }

    /** Runs what is due on the Rx schedulers and the main looper. */
    void settle() {
        for (int i = 0; i < 10; i++) {
            scheduler.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Intent nextScreen() {
        settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }
}
