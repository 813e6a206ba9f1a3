package com.ad.wrapper;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Same deferral as NullStringCallable, but it goes to a different Banner method, so the two are
 * not interchangeable.
 */
final class NullStringCallableAlt implements Callable<Observable<? extends String>> {

    private final String value;

    private NullStringCallableAlt(final String value) {
        this.value = value;
    }

    /**
     * A new instance per value, since each one keeps its own.
     */
    public static Callable<Observable<? extends String>> create(final String value) {
        return new NullStringCallableAlt(value);
    }

    @Override
    public Observable<? extends String> call() throws Exception {
        return Banner._lambda$null$341(value);
    }

}
