/*
 * Hands each Boolean to Banner.logStatusDisable; one instance, made when the class is initialized,
 * is what each lambdaFactory$ call returns.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLogStatusDisableAction implements Action1 {
    private static final BannerLogStatusDisableAction instance = new BannerLogStatusDisableAction();

    private BannerLogStatusDisableAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        Banner.logStatusDisable((Boolean) value);
    }
}
