package com.ad.wrapper;

import rx.functions.Func1;

/**
 * Stateless mapper from a Boolean to a String, going to a different Banner method than
 * NullBooleanFunc.
 */
final class NullBooleanFuncAlt implements Func1<Boolean, String> {

    private static final NullBooleanFuncAlt instance = new NullBooleanFuncAlt();

    private NullBooleanFuncAlt() {

    }

    public static Func1<Boolean, String> create() {
        return instance;
    }

    @Override
    public String call(Boolean isNull) {
        return Banner._lambda$null$220(isNull);
    }

}
