/*
 * Parses a box-shadow string into a BoxShadow during LoganSquare JSON parsing by passing non-empty
 * text to ColorUtils.parseBoxShadow.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.BoxShadow;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ColorUtils;

/**
 * Type converter for parsing box-shadow
 */
public class BoxShadowConverter extends StringBasedTypeConverter<BoxShadow> {

    private static final String TAG = "BoxShadowConverter";

    @Override
    public BoxShadow getFromString(String boxShadow) {
        try {
            // Null or empty input skips parsing and returns null. An IllegalArgumentException from
            // the parser is logged with the raw value and also yields null.
            if (!TextUtils.isEmpty(boxShadow)) {
                return ColorUtils.parseBoxShadow(boxShadow);
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing box-shadow : " + boxShadow, e);
        }

        return null;
    }

    @Override
    public String convertToString(BoxShadow object) {
        // Writing a BoxShadow back to JSON is not supported.
        throw new UnsupportedOperationException();
    }
}
