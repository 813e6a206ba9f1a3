package com.ad.wrapper;

import rx.functions.Func1;

/**
 * Stateless mapper from a Boolean to a String, going to yet another Banner method.
 */
final class NullBooleanFunc3 implements Func1<Boolean, String> {

    private static final NullBooleanFunc3 instance = new NullBooleanFunc3();

    private NullBooleanFunc3() {

    }

    public static Func1<Boolean, String> create() {
        return instance;
    }

    @Override
    public String call(Boolean isNull) {
        return Banner._lambda$null$216(isNull);
    }

}
