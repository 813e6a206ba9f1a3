/*
 * Maps each Void emission to a String through Banner.disableEventId, forwarding the argument
 * unchanged. Create returns one shared instance with no fields.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerDisableEventIdFunc implements Func1<Void, String> {

    private static final BannerDisableEventIdFunc instance = new BannerDisableEventIdFunc();

    private BannerDisableEventIdFunc() {

    }

    public static Func1<Void, String> create() {
        return instance;
    }

    @Override
    public String call(Void unused) {
        return Banner.disableEventId(unused);
    }

}
