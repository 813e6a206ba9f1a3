/*
 * Stateless shared Action1 that casts each close_flex event to a Map and hands it to
 * FlexAd.closeFlexNetwork, which publishes close_flex_network.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class FlexAdCloseNetworkAction implements Action1 {
    private static final FlexAdCloseNetworkAction instance;

    static {
        instance = new FlexAdCloseNetworkAction();
    }

    private FlexAdCloseNetworkAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        FlexAd.closeFlexNetwork((Map) obj);
    }
}
