/*
 * Maps each rx GroupedObservable to the result of Banner.groupedPromoChoice, returned as Object
 * since Func1 is used raw; a value of another type fails the cast.
 */
package com.ad.wrapper;

import rx.functions.Func1;
import rx.observables.GroupedObservable;

final class BannerGroupedPromoChoiceFunc implements Func1 {
    private static final BannerGroupedPromoChoiceFunc instance = new BannerGroupedPromoChoiceFunc();

    private BannerGroupedPromoChoiceFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return Banner.groupedPromoChoice((GroupedObservable) obj);
    }
}
