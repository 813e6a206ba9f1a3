package com.ad.wrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stateless String-to-position mapper, unlike DefaultCrossPositionStringFunc it needs no Activity,
 * so one instance is shared.
 */
final class DefaultCrossPositionStringFuncAlt implements Func1<String, Observable<? extends Integer>> {

    private static final DefaultCrossPositionStringFuncAlt instance = new DefaultCrossPositionStringFuncAlt();

    private DefaultCrossPositionStringFuncAlt() {

    }

    public static Func1<String, Observable<? extends Integer>> create() {
        return instance;
    }

    @Override
    public Observable<? extends Integer> call(final String postfix) {
        // The returned Observable replaces the incoming String in the stream.
        return Banner._lambda$getDefaultCrossPositionFromAmProject$342(postfix);
    }

}
