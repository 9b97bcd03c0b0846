/*
 * Converts between a JSON string and the ImageGridLastRow enum by exact constant name after
 * upper-casing, in both directions.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.model.ImageGridLastRow;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Locale;

public class ImageGridLastRowConverter extends StringBasedTypeConverter<ImageGridLastRow> {

    private static final String TAG = "ImageGridLastRowConverter";

    @Override
    public ImageGridLastRow getFromString(String imageGridLastRowString) {
        try {
            if (!TextUtils.isEmpty(imageGridLastRowString)) {
                // Upper-casing under Locale.US means "left" and "Left" both become "LEFT" before
                // valueOf. No dash replacement is done, and Java constant names cannot contain a
                // dash, so a dashed value always fails the lookup, is logged and returns null.
                return ImageGridLastRow.valueOf(imageGridLastRowString.toUpperCase(Locale.US));
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing image grid last row type " + e.getMessage());
        }

        return null;
    }

    @Override
    public String convertToString(ImageGridLastRow object) {
        // A null enum serializes to null rather than throwing; otherwise the string is the
        // upper-cased toString.
        if (object != null) {
            return object.toString().toUpperCase(Locale.US);
        }
        return null;
    }
}
