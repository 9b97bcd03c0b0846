package com.yahoo.widget;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 *  Rectangle evaluator.  Can use a passed in rect for speed.
 */

public class CompatRectEvaluator implements TypeEvaluator<Rect>{

    /**
     * When set, every evaluate call overwrites and returns this same instance, so a caller must
     * copy any result it keeps past the next frame.
     */
    public Rect reuseRect;

    public CompatRectEvaluator(){
        super();
    }

    public CompatRectEvaluator(Rect rect){
        super();
        reuseRect = rect;
    }

    /**
     * This function returns the result of linearly interpolating the start and end
     * Rect values, with <code>fraction</code> representing the proportion between the
     * start and end values. The calculation is a simple parametric calculation on
     * each of the separate components in the Rect objects
     * (left, top, right, and bottom).
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start Rect, first element in the value array
     * @param endValue   The end Rect, second element in the value array
     * @return A Rect whose coordinates are linearly interpolated between the start and end values.
     */
    @Override
    public Rect evaluate(final float fraction, final Rect startValue, final Rect endValue) {
        // Each edge is interpolated separately and the delta truncated toward zero, e.g. left 0 to
        // 10 at fraction 0.55 gives 5.
        final int left = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
        final int top = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
        final int right = startValue.right + (int) ((endValue.right - startValue.right) * fraction);
        final int bottom = startValue.bottom + (int) ((endValue.bottom - startValue.bottom) * fraction);

        // Without a reuse rect, a new Rect is allocated on every call.
        if (reuseRect == null) {
            return new Rect(left, top, right, bottom);
        } else {
            reuseRect.set(left, top, right, bottom);
            return reuseRect;
        }
    }
}
