/*
 * Forwards each String to Banner.loadedSdkForward; a null passes the String cast, so Banner
 * receives it unchanged and must cope with it.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLoadedSdkForwardAction implements Action1 {
    private static final BannerLoadedSdkForwardAction instance = new BannerLoadedSdkForwardAction();

    private BannerLoadedSdkForwardAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.loadedSdkForward((String) value);
    }
}
