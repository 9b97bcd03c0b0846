package com.elbenix.tpsvg.internal;

import android.graphics.Paint;

public class Util {

    /**
     * Shrinks the text size in half-point steps from the maximum until the text fits the width.
     */
    public static float bestFitValueTextSize(float maxWidth, float maxTextSize, String text) {

        Paint paint = new Paint();
        paint.setTextSize(maxTextSize);

        // With a width too small for any text this loop stops at the smallest positive step, since
        // sizes must stay above zero.
        while(paint.measureText(text) > maxWidth && maxTextSize > 0.5f) {
            maxTextSize -= 0.5f;
            paint.setTextSize(maxTextSize);
        }

        return maxTextSize;
    }
}
