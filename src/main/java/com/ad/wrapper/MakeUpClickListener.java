package com.ad.wrapper;

import android.view.View;

/**
 * Stateless click listener that forwards every click, with its View, to Banner.
 */
final class MakeUpClickListener implements View.OnClickListener {

    private static final MakeUpClickListener instance = new MakeUpClickListener();

    private MakeUpClickListener() {

    }

    /**
     * One listener can be attached to several views because it keeps no state.
     */
    public static View.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        Banner.crossClicked(view);
    }

}
