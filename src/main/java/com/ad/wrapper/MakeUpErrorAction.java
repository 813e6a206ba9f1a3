package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless error callback that hands any Throwable from the makeUp chain to Banner.
 */
final class MakeUpErrorAction implements Action1<Throwable> {

    private static final MakeUpErrorAction instance = new MakeUpErrorAction();

    private MakeUpErrorAction() {

    }

    /**
     * Always returns the same instance, since no per-call state exists.
     */
    public static Action1<Throwable> create() {
        return instance;
    }

    @Override
    public void call(Throwable error) {
        Banner.failBannerPosition(error);
    }

}
