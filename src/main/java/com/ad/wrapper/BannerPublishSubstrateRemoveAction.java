/*
 * Shared stateless Action1 that forwards each item, cast to Long, to
 * Banner.publishSubstrateRemove.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerPublishSubstrateRemoveAction implements Action1 {
    private static final BannerPublishSubstrateRemoveAction instance = new BannerPublishSubstrateRemoveAction();

    private BannerPublishSubstrateRemoveAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // An Integer or other non-Long item throws ClassCastException here.
        Banner.publishSubstrateRemove((Long) value);
    }
}
