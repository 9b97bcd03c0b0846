/*
 * Converts a map type name in JSON to the MapType enum by upper-cased constant name, and
 * serializes it back the same way.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.MapType;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

/**
 * Converter for the map type
 */
public class MapTypeConverter extends StringBasedTypeConverter<MapType> {

    private static final String TAG = "MapTypeConverter";

    @Override
    public MapType getFromString(String mapTypeString) {
        try {
            if (!TextUtils.isEmpty(mapTypeString)) {
                // Locale.US upper-casing makes "hybrid" and "Hybrid" both look up "HYBRID". Empty
                // text returns null, and an unknown name makes valueOf throw
                // IllegalArgumentException, which is logged and yields null.
                return MapType.valueOf(mapTypeString.toUpperCase(Locale.US));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing Map Type " + e.getMessage());
        }

        return null;
    }

    @Override
    public String convertToString(MapType object) {
        // Null stays null; otherwise the constant's toString is written upper-cased.
        if (object != null) {
            return object.toString().toUpperCase(Locale.US);
        }
        return null;
    }
}
