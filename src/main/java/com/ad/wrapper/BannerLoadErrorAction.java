/*
 * Routes a Throwable to Banner.failBannerLoad; no state is kept, and lambdaFactory$ returns the
 * same instance each time it is called.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLoadErrorAction implements Action1 {
    private static final BannerLoadErrorAction instance = new BannerLoadErrorAction();

    private BannerLoadErrorAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.failBannerLoad((Throwable) value);
    }
}
