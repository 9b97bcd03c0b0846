package com.elbenix.tpsvg.internal;

import android.graphics.Paint;

public class Util {

    /**
     * Shrinks the text size in half-point steps from the maximum until the text fits the width.
     */
    public static float bestFitValueTextSize(float maxWidth, float maxTextSize, String text) {

        Paint paint = new Paint();
        paint.setTextSize(maxTextSize);

        // With a width too small for any text this loop does not stop on its own, since sizes keep
        // falling below zero.
        while(paint.measureText(text) > maxWidth) {
            maxTextSize -= 0.5f;
            paint.setTextSize(maxTextSize);
        }

        return maxTextSize;
    }
}
