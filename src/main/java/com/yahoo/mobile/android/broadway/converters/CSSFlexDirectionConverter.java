package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSFlexDirection;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

/**
 * {@link com.bluelinelabs.logansquare.TypeConverter} for converting
 * CSS flex direction string to enum.
 */
public class CSSFlexDirectionConverter extends StringBasedTypeConverter<CSSFlexDirection> {

    private static final String TAG = "CSSFlexDirectionConverter";

    /**
     * The value is upper-cased and dashes are replaced with underscores, so a dashed value such as
     * "row-reverse" matches its underscored constant; an unknown value is logged and returns null.
     * Empty input also yields null.
     */
    @Override
    public CSSFlexDirection getFromString(String flexDirectionString) {
        try {
            if (!TextUtils.isEmpty(flexDirectionString)) {
                return CSSFlexDirection.valueOf(flexDirectionString.toUpperCase(Locale.US).replace('-', '_'));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing css flex direction: " + e.getMessage());
        }

        return null;
    }

    /**
     * Throws on null; emits the enum name.
     */
    @Override
    public String convertToString(CSSFlexDirection object) {
        return object.toString();
    }
}
