/*
 * Forwards each received Boolean unchanged to Banner.publishBannerVisible as an Action1 side
 * effect. Create returns the single shared instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerVisibleBooleanAction implements Action1<Boolean> {

    private static final BannerVisibleBooleanAction instance = new BannerVisibleBooleanAction();

    private BannerVisibleBooleanAction() {

    }

    public static Action1<Boolean> create() {
        return instance;
    }

    @Override
    public void call(final Boolean notUsed) {
        Banner.publishBannerVisible(notUsed);
    }

}
