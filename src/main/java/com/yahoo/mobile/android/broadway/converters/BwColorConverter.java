/*
 * Builds a BwColor from a JSON color string through the BwColor constructor. It returns null for
 * empty input, or when the constructor rejects the value with IllegalArgumentException, which is
 * logged with the offending text.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

/**
 * Type converter for parsing color
 */
public class BwColorConverter extends StringBasedTypeConverter<BwColor> {

    private static final String TAG = "BwColorConverter";

    @Override
    public BwColor getFromString(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                return new BwColor(color);
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing color : " + color, e);
        }

        return null;
    }

    @Override
    public String convertToString(BwColor object) {
        // One-way converter: serializing a color always throws.
        throw new UnsupportedOperationException();
    }
}
