/*
 * Maps the JSON display value onto CSSDisplay, treating "none" as NONE and every other string as
 * FLEX; serializing uses the enum's toString.
 */
package com.yahoo.mobile.android.broadway.converters;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSDisplay;

/**
 * Convert json string into {@link com.facebook.csslayout.CSSDisplay} object
 */
public class CSSDisplayConverter extends StringBasedTypeConverter<CSSDisplay> {

    @Override
    public CSSDisplay getFromString(String type) {
        // Default to flex
        switch (type) {
            // Matching is exact and case-sensitive, so "None" or "NONE" also fall through to FLEX.
            case "none":
                return CSSDisplay.NONE;
            case "flex":
            default:
                return CSSDisplay.FLEX;
        }
    }

    @Override
    public String convertToString(CSSDisplay object) {
        return object.toString();
    }
}
