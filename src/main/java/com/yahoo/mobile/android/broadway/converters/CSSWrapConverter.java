/*
 * Reads a CSS wrap keyword from JSON into the CSSWrap enum; converting a CSSWrap back to a string
 * returns null here.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSWrap;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

public class CSSWrapConverter extends StringBasedTypeConverter<CSSWrap> {

    private static final String TAG = "CSSWrapConverter";

    @Override
    public CSSWrap getFromString(String wrapString) {
        try {
            if (!TextUtils.isEmpty(wrapString)) {
                // Locale.US keeps upper-casing independent of the device locale, and the
                // dash-to-underscore swap turns "no-wrap" into "NO_WRAP" before valueOf. Empty or
                // unmatched input yields null.
                return CSSWrap.valueOf(wrapString.toUpperCase(Locale.US).replace('-', '_'));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing css flex direction: " + e.getMessage());
        }

        return null;
    }

    @Override
    public String convertToString(CSSWrap object) {
        return null;
    }
}
