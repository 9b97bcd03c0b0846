/*
 * Parses a gradient description from JSON into a Gradient by delegating non-empty text to
 * ColorUtils.parseGradient. The converter only reads, since serializing throws
 * UnsupportedOperationException.
 */
package com.yahoo.mobile.android.broadway.converters;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ColorUtils;
import com.yahoo.mobile.android.broadway.util.Gradient;

/**
 * Type converter for parsing gradient
 */
public class GradientConverter extends StringBasedTypeConverter<Gradient> {

    private static final String TAG = "GradientConverter";

    @Override
    public Gradient getFromString(String gradient) {
        // A parse failure reported as IllegalArgumentException is logged with the full input and
        // turned into null, as is empty input, so the caller receives null instead of an
        // exception.
        try {
            if (!TextUtils.isEmpty(gradient)) {
                return ColorUtils.parseGradient(gradient);
            }
        } catch (IllegalArgumentException e) {
            BroadwayLog.e(TAG, "Error parsing gradient : " + gradient, e);
        }

        return null;
    }

    @Override
    public String convertToString(Gradient object) {
        throw new UnsupportedOperationException();
    }
}
