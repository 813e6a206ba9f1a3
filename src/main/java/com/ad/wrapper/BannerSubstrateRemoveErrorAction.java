/*
 * Shared stateless Action1 that forwards Throwable items to Banner.failSubstrateRemove.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerSubstrateRemoveErrorAction implements Action1 {
    private static final BannerSubstrateRemoveErrorAction instance = new BannerSubstrateRemoveErrorAction();

    private BannerSubstrateRemoveErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // A non-Throwable item throws ClassCastException here, before Banner is reached.
        Banner.failSubstrateRemove((Throwable) value);
    }
}
