/*
 * Starts the app and checks that the Unity player is the first child of the content view. It also
 * checks the exact set of module classes registered as lifecycle listeners for that activity, the
 * app and SDK config JSON published on the wrapper and framework buses, and that closing the host
 * logs each lifecycle step once.
 */
package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.ad.amplitude.AmplitudeAdapter;
import com.ad.bemetricadapter.BemetricAdapter;
import com.ad.crosspromo.CacheCrossPromo;
import com.ad.dummywrapper.DummyWrapper;
import com.ad.gdpr.GDPRHandler;
import com.ad.hardpromo.HardPromo;
import com.ad.internet.InternetChecking;
import com.ad.wrapper.ActivityLifecycle;
import com.ad.wrapper.ActivityLifecycleListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.Host;

/** The start, through UnityPlayerActivity as the device runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Host host = new Host();

    @Test
    public void startShowsUnityCreatesModulesAndPublishesEachStepOnce() throws Exception {
        host.start();
        host.waitFor(1);
        Activity unity = host.front();
        assertTrue(((ViewGroup) unity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);

        // Reads ActivityLifecycle's private static listeners map by reflection; the listeners are
        // compared as a set of classes, so order and repeats of one class go unchecked.
        Map<Activity, List<ActivityLifecycleListener>> listeners = ReflectionHelpers.getStaticField(ActivityLifecycle.class, "listeners");
        Set<Class<?>> modules = new HashSet<>();
        for (ActivityLifecycleListener l : listeners.get(unity)) modules.add(l.getClass());
        assertEquals(Set.of(AmplitudeAdapter.class, BemetricAdapter.class, CacheCrossPromo.class, GDPRHandler.class,
                DummyWrapper.class, InternetChecking.class, HardPromo.class), modules);

        String log = host.log();
        assertTrue(log.contains("wrapper SSDLOG-Wrapper: app_json, {\"InnerID\""));
        assertTrue(log.contains("wrapper SSDLOG-Wrapper: ad_sdk_config_json, {"));
        assertTrue(log.contains("framework Wrapper: app_json, {\"InnerID\""));
        assertTrue(log.contains("wrapper dummywrapper: interstitial_failed"));
        // Closing takes the activity through to destroy, so each of the six steps must appear
        // exactly once, with the step name as the failure message.
        host.close();
        for (String step : new String[]{"create", "start", "resume", "pause", "stop", "destroy"}) {
            assertEquals(step, 1, host.count("wrapper ActivityLifecycle: activity_on_" + step + ", UnityPlayerActivity"));
        }
    }
}
