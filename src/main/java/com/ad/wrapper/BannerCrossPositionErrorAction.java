/*
 * Routes a Throwable to Banner.failCloseButtonPosition; the private constructor and static field
 * leave exactly one object, and lambdaFactory$ returns it on each call.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerCrossPositionErrorAction implements Action1 {
    private static final BannerCrossPositionErrorAction instance = new BannerCrossPositionErrorAction();

    private BannerCrossPositionErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.failCloseButtonPosition((Throwable) obj);
    }
}
