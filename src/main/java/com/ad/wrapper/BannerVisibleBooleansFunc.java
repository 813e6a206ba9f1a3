package com.ad.wrapper;

import rx.functions.Func2;

/**
 * Combines two flags into one result. The order matters: the first is showBanner, the second
 * showCrossBanner.
 */
final class BannerVisibleBooleansFunc implements Func2<Boolean, Boolean, Boolean> {

    private static final BannerVisibleBooleansFunc instance = new BannerVisibleBooleansFunc();

    private BannerVisibleBooleansFunc() {

    }

    public static Func2<Boolean, Boolean, Boolean> create() {
        return instance;
    }

    @Override
    public Boolean call(final Boolean showBanner, final Boolean showCrossBanner) {
        // Banner decides how the two flags are merged.
        return Banner._lambda$setBannerVisibleFromAmProject$349(showBanner, showCrossBanner);
    }

}
