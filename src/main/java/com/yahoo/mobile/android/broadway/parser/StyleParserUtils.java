/*
 * Registers the LoganSquare type converters for the layout enums and style value types that style
 * sheet fields use. Registration goes through static LoganSquare calls, so it must run before any
 * parse or serialize that meets these types. CardResponseParser does this in its constructor. A
 * new style value type needs its converter registered here, or LoganSquare cannot map fields of
 * that type.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.LoganSquare;
import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSDisplay;
import com.facebook.csslayout.CSSFlexDirection;
import com.facebook.csslayout.CSSJustify;
import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.CSSWrap;
import com.yahoo.mobile.android.broadway.converters.BorderRadiusConverter;
import com.yahoo.mobile.android.broadway.converters.BoxShadowConverter;
import com.yahoo.mobile.android.broadway.converters.BwColorConverter;
import com.yahoo.mobile.android.broadway.converters.CSSAlignConverter;
import com.yahoo.mobile.android.broadway.converters.CSSDisplayConverter;
import com.yahoo.mobile.android.broadway.converters.CSSFlexDirectionConverter;
import com.yahoo.mobile.android.broadway.converters.CSSJustifyConverter;
import com.yahoo.mobile.android.broadway.converters.CSSWrapConverter;
import com.yahoo.mobile.android.broadway.converters.GradientConverter;
import com.yahoo.mobile.android.broadway.converters.ImageGridLastRowConverter;
import com.yahoo.mobile.android.broadway.converters.KeyboardConverter;
import com.yahoo.mobile.android.broadway.converters.LayoutParamConverter;
import com.yahoo.mobile.android.broadway.converters.MapTypeConverter;
import com.yahoo.mobile.android.broadway.converters.TextShadowConverter;
import com.yahoo.mobile.android.broadway.model.BorderRadius;
import com.yahoo.mobile.android.broadway.model.BoxShadow;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.model.ImageGridLastRow;
import com.yahoo.mobile.android.broadway.model.Keyboard;
import com.yahoo.mobile.android.broadway.model.MapType;
import com.yahoo.mobile.android.broadway.util.Gradient;
import com.yahoo.mobile.android.broadway.util.TextShadow;

public class StyleParserUtils {
    /**
     * Each call creates fresh instances of all fourteen converters and registers them again, so
     * repeated calls, such as one per CardResponseParser, simply register them anew.
     */
    public static void registerStyleConverters() {
        // These six cover the css-layout enums and CSSNode.LayoutParam used by the layout engine.
        LoganSquare.registerTypeConverter(CSSJustify.class, new CSSJustifyConverter());
        LoganSquare.registerTypeConverter(CSSDisplay.class, new CSSDisplayConverter());
        LoganSquare.registerTypeConverter(CSSAlign.class, new CSSAlignConverter());
        LoganSquare.registerTypeConverter(CSSFlexDirection.class, new CSSFlexDirectionConverter());
        LoganSquare.registerTypeConverter(CSSNode.LayoutParam.class, new LayoutParamConverter());
        LoganSquare.registerTypeConverter(CSSWrap.class, new CSSWrapConverter());
        // These eight cover the Broadway style value types: colour, gradient, shadows, border
        // radius, image grid last row, map type and keyboard.
        LoganSquare.registerTypeConverter(BwColor.class, new BwColorConverter());
        LoganSquare.registerTypeConverter(Gradient.class, new GradientConverter());
        LoganSquare.registerTypeConverter(TextShadow.class, new TextShadowConverter());
        LoganSquare.registerTypeConverter(BorderRadius.class, new BorderRadiusConverter());
        LoganSquare.registerTypeConverter(ImageGridLastRow.class, new ImageGridLastRowConverter());
        LoganSquare.registerTypeConverter(BoxShadow.class, new BoxShadowConverter());
        LoganSquare.registerTypeConverter(MapType.class, new MapTypeConverter());
        LoganSquare.registerTypeConverter(Keyboard.class, new KeyboardConverter());
    }
}
