package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless consumer of a String that goes to a different Banner method than NullStringActionA.
 */
final class NullStringActionB implements Action1<String> {

    private static final NullStringActionB instance = new NullStringActionB();

    private NullStringActionB() {

    }

    public static Action1<String> create() {
        return instance;
    }

    @Override
    public void call(String string) {
        Banner.promoIdStateForward(string);
    }

}
