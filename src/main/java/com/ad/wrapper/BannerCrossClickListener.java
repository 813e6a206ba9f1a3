/*
 * Sends each click on a view this is attached to into Banner.crossClicked, passing the clicked
 * view along. Create hands out one shared listener.
 */
package com.ad.wrapper;

import android.view.View;

final class BannerCrossClickListener implements View.OnClickListener {

    private static final BannerCrossClickListener instance = new BannerCrossClickListener();

    private BannerCrossClickListener() {

    }

    public static View.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        Banner.crossClicked(view);
    }

}
