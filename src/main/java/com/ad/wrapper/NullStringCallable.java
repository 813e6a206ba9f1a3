package com.ad.wrapper;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Defers creating a String Observable until subscription, using the value captured at creation.
 */
final class NullStringCallable implements Callable<Observable<? extends String>> {

    private final String value;

    private NullStringCallable(final String value) {
        this.value = value;
    }

    /**
     * A new instance per value, because the value is held in a field.
     */
    public static Callable<Observable<? extends String>> create(final String value) {
        return new NullStringCallable(value);
    }

    @Override
    public Observable<? extends String> call() throws Exception {
        return Banner._lambda$null$346(value);
    }

}
