package com.ad.wrapper;

import rx.functions.Func1;

/**
 * Stateless Object predicate that goes to a different Banner method than NullObjectFunc.
 */
final class NullObjectFuncAlt implements Func1<Object, Boolean> {

    private static final NullObjectFuncAlt instance = new NullObjectFuncAlt();

    private NullObjectFuncAlt() {

    }

    public static Func1<Object, Boolean> create() {
        return instance;
    }

    @Override
    public Boolean call(Object view) {
        return (Boolean) (Object) Banner.hardPromoEventName(view);
    }

}
