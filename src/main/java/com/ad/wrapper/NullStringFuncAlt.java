package com.ad.wrapper;

import rx.functions.Func1;

/**
 * Stateless String-to-String mapper that goes to a different Banner method than NullStringFunc.
 */
final class NullStringFuncAlt implements Func1<String, String> {

    private static final NullStringFuncAlt instance = new NullStringFuncAlt();

    private NullStringFuncAlt() {

    }

    public static Func1<String, String> create() {
        return instance;
    }

    @Override
    public String call(final String string) {
        return Banner._lambda$null$333(string);
    }

}
