/*
 * Maps a keyboard name from JSON to the Keyboard enum and back.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.Keyboard;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

/**
 * {@link com.bluelinelabs.logansquare.TypeConverter} for converting
 * keyboard string to enum.
 */
public class KeyboardConverter extends StringBasedTypeConverter<Keyboard> {

    private static final String TAG = "KeyboardConverter";

    @Override
    public Keyboard getFromString(String keyboardString) {
        try {
            if (!TextUtils.isEmpty(keyboardString)) {
                // Input is upper-cased with Locale.US so matching ignores case, for example
                // "number" is looked up as "NUMBER"; there is no dash handling. Empty input
                // returns null, and a name with no constant is logged and returns null.
                return Keyboard.valueOf(keyboardString.toUpperCase(Locale.US));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing keyboard: " + e.getMessage());
        }

        return null;
    }

    @Override
    public String convertToString(Keyboard object) {
        // Null passes through as null, so an unset keyboard serializes without an exception.
        if (object == null) {
            return null;
        }
        return object.toString();
    }
}
