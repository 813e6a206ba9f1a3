/*
 * Shared stateless Action1 that casts each show_flex event to a Map on the main thread and calls
 * FlexAd.showFlexNetwork to publish show_flex_network.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class FlexAdShowNetworkAction implements Action1 {
    private static final FlexAdShowNetworkAction instance;

    static {
        instance = new FlexAdShowNetworkAction();
    }

    private FlexAdShowNetworkAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.showFlexNetwork((Map) obj);
    }
}
