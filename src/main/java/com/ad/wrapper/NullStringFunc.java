package com.ad.wrapper;

import rx.functions.Func1;

/**
 * Stateless String-to-String mapper; the result replaces the input in the stream.
 */
final class NullStringFunc implements Func1<String, String> {

    private static final NullStringFunc instance = new NullStringFunc();

    private NullStringFunc() {

    }

    public static Func1<String, String> create() {
        return instance;
    }

    @Override
    public String call(final String string) {
        return Banner._lambda$null$332(string);
    }

}
