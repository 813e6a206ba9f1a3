package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless consumer of a String that goes to a different Banner method than BannerSdkForwardAction.
 */
final class BannerShownIdAction implements Action1<String> {

    private static final BannerShownIdAction instance = new BannerShownIdAction();

    private BannerShownIdAction() {

    }

    public static Action1<String> create() {
        return instance;
    }

    @Override
    public void call(String string) {
        // Typed as Action1<String>, so the value arrives without a cast; null is passed to Banner
        // as is.
        Banner.promoIdStateForward(string);
    }

}
