/*
 * Passes each Activity it is given to Banner.lastActivityForward; the cast rejects a value of any
 * other type with ClassCastException before Banner is reached.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class BannerLastActivityForwardAction implements Action1 {
    private static final BannerLastActivityForwardAction instance = new BannerLastActivityForwardAction();

    private BannerLastActivityForwardAction() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.lastActivityForward((Activity) obj);
    }
}
