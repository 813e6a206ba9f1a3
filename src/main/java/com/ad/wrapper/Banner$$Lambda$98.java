package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless consumer that passes each Boolean to a makeUp step; a non-Boolean value fails the
 * cast.
 */
final class Banner$$Lambda$98 implements Action1 {
    private static final Banner$$Lambda$98 instance;

    static {
        instance = new Banner$$Lambda$98();
    }

    private Banner$$Lambda$98() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Banner.internetStateForward((Boolean) obj);
    }
}
