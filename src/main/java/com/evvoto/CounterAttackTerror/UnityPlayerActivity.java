/*
 * Hosts the Unity player as the activity's whole content view and relays lifecycle callbacks,
 * memory warnings, configuration and focus changes, and input events to it. Alongside the player,
 * onCreate sets up Wrapper with an inline JSON configuration and a list of adapter classes, and
 * most lifecycle callbacks are also passed to ActivityLifecycle. Pause, stop and destroy notify
 * ActivityLifecycle before the player, while start and resume notify it after, so the wrapper's
 * hooks nest around the player's.
 */
package com.evvoto.CounterAttackTerror;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ad.amplitude.AmplitudeAdapter;
import com.ad.bemetricadapter.BemetricAdapter;
import com.ad.crosspromo.CacheCrossPromo;
import com.ad.dummywrapper.DummyWrapper;
import com.ad.gdpr.GDPRHandler;
import com.ad.hardpromo.HardPromo;
import com.ad.internet.InternetChecking;
import com.ad.wrapper.ActivityLifecycle;
import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    /**
     * Created in onCreate and then used by most other overrides without a null check, so those
     * overrides rely on Android calling onCreate first.
     */
    protected UnityPlayer mUnityPlayer;

    // Override this to tweak the command line arguments passed to the Unity player
    // @param cmdLine the current command line arguments, may be null
    // @return the modified command line string or null
    protected String updateUnityCommandLineArguments(String cmdLine) {
        // The default returns the arguments unchanged, so the "unity" extra is written back as it
        // was, including null when the launching intent had none.
        return cmdLine;
    }

    // Setup activity layout
    @Override protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set; Android throws if this
        // runs after setContentView, so it comes before everything else.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The possibly changed arguments are put back on the intent before the UnityPlayer is
        // constructed a few lines below.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // The whole configuration is one inline JSON string followed by the adapter classes; any
        // edit must keep it valid JSON with its quotes still escaped.
        Wrapper.create(this, "{\"InnerID\":\"android.573941.google-play\",\"AmplitudeID\":\"AMPLITUDE_API_KEY\",\"ad_nets\":{\"banner\":[\"crosspromo\"],\"native\":[],\"interstitial\":[\"crosspromo\"],\"rewarded_video\":[\"crosspromo\"]},\"orientation\":\"landscape\",\"inner_id\":\"android.573941.google-play\",\"build_name\":\"1.3.1\",\"platform\":\"android\",\"gdpr_support\":\"default\",\"auth_gdpr\":false,\"company_id\":32,\"public_api_key\":\"PUBLIC_API_KEY\",\"main_privacy_domain\":\"https://privacy0.studio-backend.example/api/v3/privacy/\",\"reserve_privacy_domain\":\"https://privacy1.studio-backend.example/api/v3/privacy/\",\"main_analytics_domain\":\"https://bh0.studio-backend.example/receiver/api/v2/events\",\"reserve_analytics_domain\":\"https://bh1.studio-backend.example/receiver/api/v2/events\",\"test_analytics_domain\":\"https://bh-test.studio-backend.example/receiver/api/v2/events\",\"build_tech_version\":21,\"crosspromo_url\":\"https://acs0.studio-backend.example/api/v1/banners\",\"versions\":{\"amplitude\":\"4.0.0\",\"bemetric-adapter\":\"1.0.1\",\"crosspromo\":\"3.2.5\",\"gdpr\":\"2.0.0\",\"dummywrapper\":\"10.1.3\",\"internetChecking\":\"2.0.2\",\"hardpromo\":\"3.2.4\"},\"project_type\":\"unity\"}",
                AmplitudeAdapter.class,
                BemetricAdapter.class,
                CacheCrossPromo.class,
                GDPRHandler.class,
                DummyWrapper.class,
                InternetChecking.class,
                HardPromo.class);
        // Runs after Wrapper.create, so the first lifecycle hook reaches a wrapper that has
        // already been set up.
        ActivityLifecycle.onCreate(this, savedInstanceState);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The wrapper is told first, while the player still exists; the player is destroyed before
        // the superclass finishes teardown.
        ActivityLifecycle.onDestroy(this);
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Pause Unity
    @Override protected void onPause()
    {
        ActivityLifecycle.onPause(this);
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        ActivityLifecycle.onResume(this);
    }

    // Start Unity
    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
        ActivityLifecycle.onStart(this);
    }

    // Call Unity onStop
    @Override protected void onStop()
    {
        ActivityLifecycle.onStop(this);
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the most severe running level is forwarded; lower running levels and background
        // trim levels reach only the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // Forward configuration changes to Unity
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        ActivityLifecycle.onConfigurationChanged(this, newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Inject ACTION_MULTIPLE key events straight into Unity
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which carry repeated keys or a character string, skip normal
        // view dispatch and go straight to the player; all others take the usual path, which can
        // end in onKeyDown or onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE){
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    /**
     * These replace the Activity defaults without calling super, so the result is only whatever
     * the player returns for the event.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The wrapper sees the result before the superclass; nothing is forwarded to the player.
        ActivityLifecycle.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attachment is reported only as an event published on Wrapper.events with this activity
        // as the payload, not through ActivityLifecycle.
        Rx.publish(Wrapper.events, "activity_on_attached_to_window", "Wrapper", "value", this);
    }
    @Override public void onBackPressed() {
        // super.onBackPressed finishes the activity by default, so the wrapper is notified while
        // the activity is still alive.
        ActivityLifecycle.onBackPressed(this);
        super.onBackPressed();
    }


}
