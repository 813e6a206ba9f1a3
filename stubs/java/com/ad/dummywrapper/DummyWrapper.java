/*
 * Stand-in for a commercial ad network with no fill (the real network SDK is not in this repo):
 * once the keys have come it announces interstitial, rewarded, banner and flex support, so the
 * wrapper's modules start, and answers every load request with a failure.
 */
package com.ad.dummywrapper;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;

public class DummyWrapper extends Wrapper {
    private static final String TAG = "dummywrapper";

    public DummyWrapper() {
        Rx.subscribe("app_json").take(1).subscribe(keys -> {
            Rx.publish("interstitial_init", TAG);
            Rx.publish("rewarded_init", TAG);
            Rx.publish("banner_init", TAG);
            Rx.publish("flex_init", TAG);
        });
        Rx.subscribe("load_interstitial_network").subscribe(e -> Rx.publish("interstitial_failed", TAG));
        Rx.subscribe("load_rewarded_network").subscribe(e -> Rx.publish("rewarded_failed", TAG));
        Rx.subscribe("load_flex_network").subscribe(e -> Rx.publish("flex_failed", TAG));
        Rx.subscribe("banner_load").subscribe(e -> Rx.publish("banner_failed", TAG));
    }
}
