package com.ad.wrapper;

import android.view.View;

import rx.functions.Func2;

/**
 * Combines a View and a type String into one Boolean. The argument order must match Banner's
 * method.
 */
final class NullViewStringFunc implements Func2<View, String, Boolean> {

    private static final NullViewStringFunc instance = new NullViewStringFunc();

    private NullViewStringFunc() {

    }

    public static Func2<View, String, Boolean> create() {
        return instance;
    }

    @Override
    public Boolean call(View viewParent, String viewType) {
        return (Boolean) (Object) Banner.viewFromLatest(viewParent, viewType);
    }

}
