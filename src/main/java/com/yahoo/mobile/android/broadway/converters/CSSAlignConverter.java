/*
 * Maps a CSS align keyword from JSON onto the CSSAlign enum constant of the same name, and back
 * again through the constant's toString.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSAlign;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

/**
 * Convert json string into {@link com.facebook.csslayout.CSSAlign} object
 */
public class CSSAlignConverter extends StringBasedTypeConverter<CSSAlign> {

    @Override
    public CSSAlign getFromString(String alignString) {
        try {
            if (!TextUtils.isEmpty(alignString)) {
                // Upper-casing with a fixed Locale.US and swapping dashes for underscores turns
                // "flex-start" into "FLEX_START" before lookup. A name with no matching constant
                // makes valueOf throw, which is logged and gives null.
                return CSSAlign.valueOf(alignString.toUpperCase(Locale.US).replace('-', '_'));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e("CSSAlignConverter", "Error parsing css align : " + e.getMessage());
        }

        return null;
    }

    @Override
    public String convertToString(CSSAlign object) {
        return object.toString();
    }
}
