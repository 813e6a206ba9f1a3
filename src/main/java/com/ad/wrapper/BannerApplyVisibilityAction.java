/*
 * Casts each value it gets to Integer and forwards it to Banner.applyBannerVisibility;
 * lambdaFactory$ returns the one shared instance, which holds no state.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerApplyVisibilityAction implements Action1 {
    private static final BannerApplyVisibilityAction instance = new BannerApplyVisibilityAction();

    private BannerApplyVisibilityAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.applyBannerVisibility((Integer) obj);
    }
}
