/*
 * Forwards a Throwable to Banner.failFailedId; having no fields, its one instance from
 * lambdaFactory$ can serve any number of subscriptions at once.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerFailedIdErrorAction implements Action1 {
    private static final BannerFailedIdErrorAction instance = new BannerFailedIdErrorAction();

    private BannerFailedIdErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.failFailedId((Throwable) value);
    }
}
