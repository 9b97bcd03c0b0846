/*
 * Parses a text-shadow string from JSON into a TextShadow by passing non-empty text to
 * ColorUtils.parseTextShadow; the reverse direction throws UnsupportedOperationException.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ColorUtils;
import com.yahoo.mobile.android.broadway.util.TextShadow;

/**
 * Type converter for parsing text-shadow
 */
public class TextShadowConverter extends StringBasedTypeConverter<TextShadow> {

    private static final String TAG = "TextShadowConverter";

    @Override
    public TextShadow getFromString(String boxShadow) {
        try {
            // Null or empty input returns null without calling the parser. An
            // IllegalArgumentException from the parser is logged with the raw input and also
            // returns null.
            if (!TextUtils.isEmpty(boxShadow)) {
                return ColorUtils.parseTextShadow(boxShadow);
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing text-shadow : " + boxShadow, e);
        }

        return null;
    }

    @Override
    public String convertToString(TextShadow object) {
        throw new UnsupportedOperationException();
    }
}
