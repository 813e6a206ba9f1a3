package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless consumer that hands each emitted String to Banner.
 */
final class NullStringActionA implements Action1<String> {

    private static final NullStringActionA instance = new NullStringActionA();

    private NullStringActionA() {

    }

    public static Action1<String> create() {
        return instance;
    }

    @Override
    public void call(String string) {
        Banner.sdkForward(string);
    }

}
