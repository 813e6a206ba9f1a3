package com.ad.wrapper;

import rx.functions.Action0;

/**
 * Stateless no-argument callback that only triggers Banner.
 */
final class NullVoidAction implements Action0 {

    private static final NullVoidAction instance = new NullVoidAction();

    private NullVoidAction() {

    }

    public static Action0 create() {
        return instance;
    }

    @Override
    public void call() {
        Banner.publishExcludedClassHide();
    }

}
