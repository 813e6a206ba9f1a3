package com.ad.wrapper;

import rx.functions.Func3;

final class BannerInit238Func3 implements Func3 {
    private static final BannerInit238Func3 instance = new BannerInit238Func3();

    private BannerInit238Func3() {
    }

    public static Func3 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj, Object obj2, Object obj3) {
        // Combines three Boolean values into one result; each argument is cast in order and must
        // be Boolean.
        return Banner._lambda$init$238((Boolean) obj, (Boolean) obj2, (Boolean) obj3);
    }
}
