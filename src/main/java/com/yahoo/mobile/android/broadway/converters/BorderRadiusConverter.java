/*
 * Turns a JSON string into a BorderRadius during LoganSquare parsing by handing non-empty text to
 * the BorderRadius constructor. Null or empty text, or an IllegalArgumentException from that
 * constructor, gives null, so the caller receives null instead of an exception.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.BorderRadius;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

/**
 * Type converter for parsing border radius
 */
public class BorderRadiusConverter extends StringBasedTypeConverter<BorderRadius> {

    private static final String TAG = "BorderRadiusConverter";

    @Override
    public BorderRadius getFromString(String borderRadius) {
        try {
            if (!TextUtils.isEmpty(borderRadius)) {
                return new BorderRadius(borderRadius);
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing BorderRadius : " + borderRadius, e);
        }

        return null;
    }

    @Override
    public String convertToString(BorderRadius object) {
        // Only reading is supported; serializing a BorderRadius throws.
        throw new UnsupportedOperationException();
    }
}
