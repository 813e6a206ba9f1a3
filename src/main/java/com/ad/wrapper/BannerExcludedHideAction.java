/*
 * Wraps Banner.publishExcludedClassHide as a no-argument RxJava action so it can run as a
 * callback. Create always returns the same field-free instance.
 */
package com.ad.wrapper;

import rx.functions.Action0;

final class BannerExcludedHideAction implements Action0 {

    private static final BannerExcludedHideAction instance = new BannerExcludedHideAction();

    private BannerExcludedHideAction() {

    }

    public static Action0 create() {
        return instance;
    }

    @Override
    public void call() {
        Banner.publishExcludedClassHide();
    }

}
