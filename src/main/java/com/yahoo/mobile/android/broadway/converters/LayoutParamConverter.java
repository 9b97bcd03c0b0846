/*
 * Parses a layout parameter JSON string into a CSSNode.LayoutParam by delegating to
 * StyleUtils.parseLayoutParam, and writes it back through toString.
 */
package com.yahoo.mobile.android.broadway.converters;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;
import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.util.StyleUtils;

/**
 * {@link com.bluelinelabs.logansquare.TypeConverter} for converting
 * layout param json string to {@link CSSNode.LayoutParam}.
 */
public class LayoutParamConverter extends StringBasedTypeConverter<CSSNode.LayoutParam> {

    @Override
    public CSSNode.LayoutParam getFromString(String layoutParamString) {
        // Null, empty and malformed input are left entirely to StyleUtils.parseLayoutParam, with
        // no check or catch in this method.
        return StyleUtils.parseLayoutParam(layoutParamString);
    }

    @Override
    public String convertToString(CSSNode.LayoutParam object) {
        return object.toString();
    }
}
