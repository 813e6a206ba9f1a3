/*
 * Runs the app through the Host stub and checks the banner on screen by searching live windows for
 * a shown Substrate view. It covers placement, logged size, taps on the banner and its cross,
 * hiding and showing, loss and return of the network, and scheduled refresh. The steps share one
 * running app, so each one starts from the state the previous one left.
 */
package com.evvoto.CounterAttackTerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.mirorix.utils.Substrate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** The banner (and the hard promo banner), through UnityPlayerActivity as the device runs it. */
@RunWith(RobolectricTestRunner.class)
public class BannerStartTest {
    private final Host host = new Host();

    /** The banner's layout in a window that is showing, or null. */
    private static Substrate shownBanner() {
        // Searches each window's root view. A Substrate that is not shown is skipped, and the
        // search goes on in the other windows.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = find(root, Substrate.class);
            if (found != null && found.isShown()) return (Substrate) found;
        }
        return null;
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        // Depth-first and pre-order. For a view that is not a ViewGroup the loop never runs, so
        // the result is null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void bannerShowsInItsPopupWithTheCrossHidesComesBackAndRefreshes() throws Exception {
        host.start();
        // Until the first show request's 5 s wait for a banner network ends, later requests queue behind it.
        for (int i = 0; i < 75 && host.count("wrapper Banner@HasNotBannerSDK: show_hard_promo_banner") == 0; i++) host.waitFor(0.2);
        Substrate banner = shownBanner();
        assertTrue(banner.getChildAt(0) instanceof WebView);
        int gravity = ((WindowManager.LayoutParams) banner.getRootView().getLayoutParams()).gravity;
        // Only the vertical and horizontal gravity bits are compared, so other flags in the
        // window's gravity do not matter.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity & (Gravity.VERTICAL_GRAVITY_MASK | Gravity.HORIZONTAL_GRAVITY_MASK));
        String log = host.log();
        int loaded = log.indexOf("wrapper inner: hard_promo_banner_loaded");
        // Width 320 and height 50 must be logged after the hard promo banner has loaded.
        assertTrue(log.indexOf("wrapper Banner: banner_width, 320", loaded) > loaded);
        assertTrue(log.indexOf("wrapper Banner: banner_height, 50", loaded) > loaded);
        // A tap on the hard promo banner opens its store page.
        host.command("click WebView");
        // The tap must log exactly one VIEW intent to the store's app page.
        assertEquals(1, host.count("intent android.intent.action.VIEW https://play.google.com/store/apps/details?id="));

        host.command("enable_cross");
        // With the cross enabled, a tap on the ImageView logs cross_clicked and a
        // show_inner_in_app request, each once.
        host.command("click ImageView");
        assertEquals(1, host.count("wrapper Banner: cross_clicked"));
        assertEquals(1, host.count("wrapper Event: show_inner_in_app"));

        host.command("banner_visible value false");
        // Hiding takes effect at once, but showing again is given 0.5 s.
        assertNull(shownBanner());
        host.command("banner_visible value true");
        host.waitFor(0.5);
        assertNotNull(shownBanner());

        host.command("set_banner_refresh_rate value 2000");
        // A refresh every 2000 ms. The scheduled count is taken now, so a later rise shows a
        // refresh happened.
        int scheduled = host.count("wrapper Banner@Scheduled: show_banner");
        host.command("network off");
        host.waitFor(1.5);
        // 1.5 s without network is enough for the banner to be removed.
        assertNull(shownBanner());
        host.command("network on");
        host.waitFor(1.5);
        assertNotNull(shownBanner());
        // Another 2.5 s is longer than the 2 s refresh rate, so at least one scheduled show should
        // be logged.
        host.waitFor(2.5);
        assertTrue(host.count("wrapper Banner@Scheduled: show_banner") > scheduled);
    }
}
