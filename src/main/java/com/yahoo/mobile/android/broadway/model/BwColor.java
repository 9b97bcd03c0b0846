/*
 * Wraps a color int built in one of three ways: with no argument, from an int, or from a string
 * parsed by ColorUtils; only the string form keeps its text, which toString returns.
 */
package com.yahoo.mobile.android.broadway.model;

import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ColorUtils;

/**
 * An object representation of color attributes.
 */
public class BwColor {
    private static final String TAG = "BwColor";

    /**
     * Marks a color that was never set; the string constructor rejects a string it cannot parse.
     */
    public static final int DEFAULT_COLOR = Integer.MIN_VALUE;

    private int color;
    private String colorString;

    /**
     * Leaves colorString null, so toString returns null.
     */
    public BwColor() {
        color = DEFAULT_COLOR;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String toString() {
        return colorString;
    }

    /**
     * Passing Integer.MIN_VALUE gives the same state as the no-argument constructor, since
     * DEFAULT_COLOR is that value; colorString stays null.
     */
    public BwColor(int color) {
        this.color = color;
    }

    public BwColor(String color) {
        // colorString is set only after parsing succeeds. On IllegalArgumentException the input is
        // logged and the same exception is rethrown, so no partly built object is returned.
        try {
            this.color = ColorUtils.parseColor(color);
            this.colorString = color;
        } catch (IllegalArgumentException ex){
            BroadwayLog.e(TAG, "Error parsing color : "
                            + color
                            + "\n Exception : "
                            + ex.getMessage()
            );
            throw ex;
        }
    }

}
