/*
 * Forwards each Boolean to Banner.internetStateForward; like BannerHvPositionFromPairAction it
 * builds its single instance in a static block, run once at class initialization.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerInternetStateForwardAction implements Action1 {
    private static final BannerInternetStateForwardAction instance;

    static {
        instance = new BannerInternetStateForwardAction();
    }

    private BannerInternetStateForwardAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.internetStateForward((Boolean) obj);
    }
}
