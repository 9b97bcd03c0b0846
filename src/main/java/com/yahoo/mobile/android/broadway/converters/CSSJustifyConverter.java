/*
 * Converts a CSS justify keyword from JSON into the CSSJustify enum and serializes it back with
 * toString.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSJustify;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

public class CSSJustifyConverter extends StringBasedTypeConverter<CSSJustify> {

    private static final String TAG = "CSSJustifyConverter";

    @Override
    public CSSJustify getFromString(String justifyString) {
        try {
            if (!TextUtils.isEmpty(justifyString)) {
                // The text is upper-cased under Locale.US and dashes become underscores, so
                // "space-between" is looked up as "SPACE_BETWEEN". Empty input returns null, and
                // an unknown name is logged and also returns null.
                return CSSJustify.valueOf(justifyString.toUpperCase(Locale.US).replace('-', '_'));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing css flex direction: " + e.getMessage());
        }

        return null;
    }

    @Override
    public String convertToString(CSSJustify object) {
        return object.toString();
    }

}
