/*
 * Converts dips to pixels with the display metrics of the context's resources.
 */
package com.flurry.android.common.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to screen pixels.
 */
public final class Dips {

    private Dips() {
    }

    public static float dipsToFloatPixels(float dips, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
    }

    public static int dipsToIntPixels(float dips, Context context) {
        // Adding 0.5 before the int cast truncates rounds positive results to the nearest pixel.
        // For example, 10.6 becomes 11.1, which gives 11.
        return (int) (dipsToFloatPixels(dips, context) + 0.5f);
    }
}
