package com.mirorix.utils;

import android.content.Context;

/**
 * Converts between density-independent pixels and pixels, rounding to the nearest int.
 */
public final class Dips {

    private Dips() {
    }

    public static int dipsToIntPixels(float dips, Context context) {
        // 50 dips at density 2.0 gives 100 px; 1.5 dips at density 1.5 gives 2.25, which rounds to
        // 2.
        return Math.round(dips * context.getResources().getDisplayMetrics().density);
    }

    public static int pixelsToIntDips(float pixels, Context context) {
        // 100 px at density 1.5 gives 66.67, which rounds to 67.
        return Math.round(pixels / context.getResources().getDisplayMetrics().density);
    }
}
