/*
 * Feeds each emitted String to Banner.sdkForward as an Action1 side effect. Create returns the
 * single eagerly built instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerSdkForwardAction implements Action1<String> {

    private static final BannerSdkForwardAction instance = new BannerSdkForwardAction();

    private BannerSdkForwardAction() {

    }

    public static Action1<String> create() {
        return instance;
    }

    @Override
    public void call(String string) {
        Banner.sdkForward(string);
    }

}
