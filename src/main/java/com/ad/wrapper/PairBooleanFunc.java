package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Func1;

/**
 * Pairs the captured Pair with each emitted showCrossBanner flag by way of Banner. Instances are
 * not shared.
 */
final class PairBooleanFunc implements Func1<Boolean, Pair<Boolean, Boolean>> {

    private final Pair pair;

    private PairBooleanFunc(Pair pair) {
        this.pair = pair;
    }

    /**
     * The raw Pair type is accepted as is, with no check on its element types.
     */
    public static Func1<Boolean, Pair<Boolean, Boolean>> create(final Pair pair) {
        return new PairBooleanFunc(pair);
    }

    @Override
    public Pair<Boolean, Boolean> call(final Boolean showCrossBanner) {
        return Banner._lambda$null$302(pair,showCrossBanner);
    }

}
