/*
 * Parses a border-radius value and turns it into horizontal and vertical corner radii for a box.
 * The constructor reads either a percentage, kept as the raw number, or a plain number taken as dp
 * and converted to pixels right away. getBorderRadiusDimensions then scales percentages by the
 * box's width and height.
 */
package com.yahoo.mobile.android.broadway.model;

import androidx.core.util.Pair;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;

/**
 * Utility class to parse the border-radius property and calculate it based on width and height.
 * Valid border-radius values via this class are
 *      border-radius:50%
 *      border-radius:5
 */
public class BorderRadius {
    private static final String TAG = "BorderRadius";
    private static final String PERCENT = "%";

    public static enum RadiusMode {PERCENTAGE, ABSOLUTE}

    private RadiusMode mRadiusMode;

    private float mRadiusValue;

    /**
     * Only a trailing '%' selects percentage mode, so "50%" stores 50. Unparsable text is logged
     * and leaves the mode null and the value 0, which later yields radii of 0. A null argument
     * fails at trim.
     */
    public BorderRadius(String radius) {
        String value = radius.trim();
        if (value.endsWith(PERCENT)) {
            try {
                mRadiusValue = Float.parseFloat(value.substring(0, value.length() - 1));
                mRadiusMode = RadiusMode.PERCENTAGE;
            } catch (NumberFormatException e) {
               BroadwayLog.d(TAG, "Invalid radius value: " + value);
            }
        } else {
            try {
                mRadiusValue = DisplayUtils.convertDpToPixel(Float.parseFloat(value));
                mRadiusMode = RadiusMode.ABSOLUTE;
            } catch (NumberFormatException e) {
                BroadwayLog.d(TAG, "Invalid radius value: " + value);
            }
        }
    }

    /**
     * With 50% on a 200x100 box, radiusX becomes 100 and radiusY 50. An absolute radius is used
     * unchanged on both axes. Negative results are clamped to 0.
     */
    public static Pair<Float, Float> getBorderRadiusDimensions(BorderRadius borderRadius, int width, int height) {
        float radiusX = borderRadius.getRadiusValue();
        float radiusY = radiusX;
        if (borderRadius.getRadiusMode() == RadiusMode.PERCENTAGE) {
            radiusY = (radiusX*height)/100;
            radiusX = (radiusX*width)/100;
        }

        float minRadiusX = Math.max(0, radiusX);
        float minRadiusY = Math.max(0, radiusY);

        return new Pair<Float, Float>(minRadiusX, minRadiusY);
    }


    public RadiusMode getRadiusMode() {
        return mRadiusMode;
    }

    public float getRadiusValue() {
        return mRadiusValue;
    }
}
