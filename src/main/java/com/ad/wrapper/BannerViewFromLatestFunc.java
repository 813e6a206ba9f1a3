/*
 * Combines a View and a String into a Boolean through Banner.viewFromLatest, the two-argument
 * shape that combineLatest or zip accept. Create returns one shared instance.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Func2;

final class BannerViewFromLatestFunc implements Func2<View, String, Boolean> {

    private static final BannerViewFromLatestFunc instance = new BannerViewFromLatestFunc();

    private BannerViewFromLatestFunc() {

    }

    public static Func2<View, String, Boolean> create() {
        return instance;
    }

    @Override
    public Boolean call(View viewParent, String viewType) {
        // The arguments are passed in the order received, the View first and then the String.
        return (Boolean) (Object) Banner.viewFromLatest(viewParent, viewType);
    }

}
