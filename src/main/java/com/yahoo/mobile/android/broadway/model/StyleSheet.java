/*
 * Holds one element's style properties: box spacing, borders, colors, flex layout settings and
 * text options. Values arrive either from JSON through the mapper's setters, or one at a time by
 * name through attemptToSet. attemptToSet finds the field by reflection in a map built once from
 * the class's instance fields and converts the raw value to that field's type. The constructor
 * marks most int properties unset with DEFAULT_VALUE and lineHeight with NaN, so an absent value
 * differs from an explicit zero. The copy constructor duplicates another sheet, giving it its own
 * width and height objects while sharing most other referenced values.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSDisplay;
import com.facebook.csslayout.CSSFlexDirection;
import com.facebook.csslayout.CSSJustify;
import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.CSSNode.LayoutParam;
import com.facebook.csslayout.CSSWrap;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.ColorUtils;
import com.yahoo.mobile.android.broadway.util.Gradient;
import com.yahoo.mobile.android.broadway.util.StyleUtils;
import com.yahoo.mobile.android.broadway.util.TextShadow;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

@Keep
@JsonObject
public class StyleSheet {
    private static final String TAG = "StyleSheet";

    /**
     * Used by attemptToSet to build enum constant names: a value such as "flex-start" is
     * upper-cased to "FLEX-START" and each hyphen replaced by UNDERSCORE, giving "FLEX_START" for
     * Enum.valueOf.
     */
    private static final Pattern HYPHEN_PATTERN = Pattern.compile("-");
    private static final String UNDERSCORE = "_";

    /**
     * Marks an int property as unset. The constructor assigns it to most int fields, and getInt
     * returns it for null or unparsable input, so a stored Integer.MIN_VALUE cannot be told from
     * unset.
     */
    public static final int DEFAULT_VALUE = Integer.MIN_VALUE;

    /**
     * Maps each instance field's Java name, such as "paddingTop" or "color", to its reflective
     * Field and declared type. It is filled once by the static initializer and only read
     * afterwards, so lookups use field names, not getter names: "fontColor" is not a key.
     */
    private static HashMap<String, FieldProp> sFieldMap;

    /**
     * Pairs a field with its declared type so attemptToSet can pick a conversion from the cached
     * type on each set.
     */
    private static class FieldProp {
        public Field fieldObj;
        public Class fieldType;

        public FieldProp(Field f, Class t) {
            this.fieldObj = f;
            this.fieldType = t;
        }
    }

    static {
        // getDeclaredFields includes private fields, so every style property is reachable by name;
        // the map is sized to the full array, which also counts the static fields skipped below.
        Field[] fields = StyleSheet.class.getDeclaredFields();
        sFieldMap = new HashMap<>(fields.length);

        for (Field field : fields) {
            // Static fields such as TAG, DEFAULT_VALUE and sFieldMap itself are left out, so
            // attemptToSet cannot reach them and isFieldPresent reports only style properties.
            if (!Modifier.isStatic(field.getModifiers())) {
                sFieldMap.put(field.getName(), new FieldProp(field, field.getType()));
            }
        }
    }


    /**
     * Converts a raw value for a float field. null gives NaN and a Float is unboxed; anything else
     * is parsed from its toString, so Integer 12 gives 12.0 and the string "1.5" gives 1.5, while
     * "abc" logs a warning and gives NaN.
     */
    private static float getFloat(Object obj) {
        if (obj == null) {
            return Float.NaN;
        } else if (obj instanceof Float) {
            return (Float) obj;
        }

        try {
            return Float.parseFloat(obj.toString());
        } catch (Exception e) {
            BroadwayLog.w(TAG, "[getFloat] cannot convert to float: " + obj);
            return Float.NaN;
        }
    }

    /**
     * Converts a raw value for an int field. null gives DEFAULT_VALUE and an Integer is unboxed;
     * anything else is parsed from its toString, so "16" gives 16, but a Double 16.0 becomes
     * "16.0", which parseInt rejects, so it logs a warning and gives DEFAULT_VALUE.
     */
    private static int getInt(Object obj) {
        if (obj == null) {
            return DEFAULT_VALUE;
        } else if (obj instanceof Integer) {
            return (Integer) obj;
        }

        try {
            return Integer.parseInt(obj.toString());
        } catch (Exception e) {
            BroadwayLog.w(TAG, "[getInt] cannot convert to integer: " + obj);
            return DEFAULT_VALUE;
        }
    }

    /**
     * True when key names an instance field, whether or not a later attemptToSet could convert a
     * value for it.
     */
    public static boolean isFieldPresent(String key) {
        return sFieldMap.containsKey(key);
    }

    /**
     * Sets one property by field name from a loosely typed value and reports whether it worked.
     * The conversion is chosen by the field's declared type. On any exception a warning is logged,
     * the field is set to null where its type allows, and false is returned. A key that is not a
     * field returns false without logging or changing anything.
     */
    public boolean attemptToSet(String key, Object value) {
        Field f = null;

        try {
            FieldProp fp = sFieldMap.get(key);

            if (fp == null) {
                return false;
            }

            f = fp.fieldObj;
            Class type = fp.fieldType;

            // int and float fields never receive null: getInt and getFloat turn null or bad input
            // into DEFAULT_VALUE or NaN, so these two branches do not throw on conversion.
            if (type == int.class) {
                f.set(this, getInt(value));
            } else if (type == float.class) {
                f.set(this, getFloat(value));
            } else if (type.isEnum()) {
                // Each field whose type is an enum is resolved by constant name; Locale.US keeps
                // the upper-casing independent of the device locale, whose rules could map i
                // differently. A name with no matching constant makes valueOf throw, which lands
                // in the catch and leaves the field null.
                f.set(this, (value == null) ? null : Enum.valueOf(type,
                        HYPHEN_PATTERN.matcher(
                                value.toString().toUpperCase(Locale.US)).replaceAll(UNDERSCORE)));
            } else if (type == BwColor.class) {
                // For these model types null clears the field and any other value is passed as its
                // toString to the type's constructor or parser, so a number and a string are both
                // accepted; if that call throws, the catch leaves the field null.
                f.set(this, (value == null) ? null : new BwColor(value.toString()));
            } else if (type == Gradient.class) {
                f.set(this, (value == null) ? null : ColorUtils.parseGradient(value.toString()));
            } else if (type == TextShadow.class) {
                f.set(this, (value == null) ? null : ColorUtils.parseTextShadow(value.toString()));
            } else if (type == BorderRadius.class) {
                f.set(this, (value == null) ? null : new BorderRadius(value.toString()));
            } else if (type == CSSNode.LayoutParam.class) {
                f.set(this, (value == null) ? null : StyleUtils.parseLayoutParam(value.toString()));
            } else {
                // Remaining types, such as String and Boolean fields, take the value unchanged;
                // Field.set throws if its runtime type does not fit, for example an Integer for a
                // String field, and the catch then clears the field.
                f.set(this, value);
            }

            return true;

        } catch (Exception e) {
            // Reached for conversion and Field.set failures alike; logs the key, the value and the
            // exception message at warn level.
            BroadwayLog.w(TAG, "Error setting value in style sheet: " + key
                    + " value: " + value + " Exception : " + e.getMessage());

            // Clears a reference-typed field so no half-converted value stays. For a primitive
            // field the null set itself throws and is ignored, so that field keeps its earlier
            // value.
            try {
                // set the field to null
                f.set(this, null);
            } catch (Exception e2) {

            }

            return false;
        }
    }

    @JsonField
    private String nextUrl;

    @JsonField
    private BwColor placeholder;

    @JsonField
    private int paddingTop;

    @JsonField
    private int paddingBottom;

    @JsonField
    private int paddingLeft;

    @JsonField
    private int paddingRight;

    @JsonField
    private int marginTop;

    @JsonField
    private int marginBottom;

    @JsonField
    private int marginRight;

    @JsonField
    private int marginLeft;

    @JsonField
    private int borderLeftWidth;

    @JsonField
    private int borderBottomWidth;

    @JsonField
    private int borderRightWidth;

    @JsonField
    private int borderTopWidth;

    @JsonField
    private int flex;

    @JsonField
    private int positionTop;

    @JsonField
    private int positionBottom;

    @JsonField
    private int positionRight;

    @JsonField
    private int positionLeft;

    @JsonField
    private int fontSize;

    @JsonField
    private int textClamp;

    /**
     * Starts as NaN, not DEFAULT_VALUE; getFloat also gives NaN for null or bad input.
     */
    @JsonField
    private float lineHeight;

    @JsonField
    private int rotate;

    @JsonField
    private int maxRows;

    @JsonField
    private int span;

    @JsonField
    private LayoutParam width;

    @JsonField
    private LayoutParam height;

    @JsonField
    private BwColor backgroundColor;
    @JsonField
    private BwColor darkBackgroundColor;

    @JsonField
    private Gradient backgroundGradient;

    @JsonField
    private String backgroundSize;

    @JsonField
    private BwColor backgroundImageColor;
    @JsonField
    private BwColor darkBackgroundImageColor;

    @JsonField
    private TextShadow textShadow;

    @JsonField
    private BoxShadow boxShadow;

    @JsonField
    private BwColor borderColor;
    @JsonField
    private BwColor darkBorderColor;

    @JsonField
    private BorderRadius borderRadius;

    @JsonField
    private BorderRadius borderTopLeftRadius;

    @JsonField
    private BorderRadius borderTopRightRadius;

    @JsonField
    private BorderRadius borderBottomLeftRadius;

    @JsonField
    private BorderRadius borderBottomRightRadius;

    @JsonField
    private LayoutParam minWidth;

    @JsonField
    private LayoutParam minHeight;

    @JsonField
    private LayoutParam maxWidth;

    @JsonField
    private LayoutParam maxHeight;

    @JsonField
    private CSSAlign alignSelf;

    @JsonField
    private String positionType;

    @JsonField
    private CSSDisplay display;

    /**
     * opacity, translucentAlpha, rowHeight and cellMargin are floats the constructor leaves at
     * 0.0, so for them unset and zero look the same.
     */
    @JsonField
    private float opacity;

    @JsonField
    private CSSJustify justifyContent;

    @JsonField
    private CSSFlexDirection flexDirection;

    @JsonField
    private CSSWrap flexWrap;

    @JsonField
    private CSSAlign alignItems;

    @JsonField
    private String overflowX;

    @JsonField
    private float translucentAlpha;

    /**
     * Package-private with no setter here; the mapper assigns it directly and getFontColor reads
     * it. Its reflective and JSON key is "color".
     */
    @JsonField
    BwColor color;

    @JsonField
    BwColor darkColor;

    @JsonField
    private String fontStyle;

    @JsonField
    private String fontFamily;

    /**
     * fontWeight and lines are the only int fields the constructor leaves at 0 instead of
     * DEFAULT_VALUE.
     */
    @JsonField
    private int fontWeight;

    @JsonField
    private boolean selectable;

    @JsonField
    private String textAlignment;

    @JsonField
    private float rowHeight;

    @JsonField
    private ImageGridLastRow lastRow;

    @JsonField
    private float cellMargin;

    @JsonField
    private MapType type;

    /**
     * Boxed Boolean so null can mean unset; the mapper and serializer both keep that null, and
     * draggable follows the same rule.
     */
    @JsonField
    private Boolean traffic;

    @JsonField
    private Boolean draggable;

    @JsonField
    private BwColor hintColor;

    @JsonField
    private int lines;

    @JsonField
    private Keyboard keyboard;

    /**
     * Sets the listed int fields to DEFAULT_VALUE so an absent property differs from an explicit
     * 0; the mapper calls this before reading any keys, and the copy constructor calls it before
     * overwriting fields.
     */
    public StyleSheet() {
        paddingTop = paddingBottom = paddingLeft = paddingRight = marginTop = marginBottom =
                marginRight = marginLeft = borderLeftWidth = borderBottomWidth = borderRightWidth =
                borderTopWidth = flex = positionTop = positionBottom = positionRight = positionLeft =
                        fontSize = textClamp = rotate = maxRows = span = DEFAULT_VALUE;

        // lineHeight uses NaN as its unset marker because it is a float; code testing for it must
        // use Float.isNaN, since NaN never equals itself.
        lineHeight = Float.NaN;
    }

    public CSSAlign getAlignItems() {
        return alignItems;
    }

    public CSSAlign getAlignSelf() {
        return alignSelf;
    }

    public BwColor getBackgroundColor() {
        return backgroundColor;
    }

    public Gradient getBackgroundGradient() {
        return backgroundGradient;
    }

    public BwColor getBackgroundImageColor() {
        return backgroundImageColor;
    }

    public String getBackgroundSize() {
        return backgroundSize;
    }


    public BorderRadius getBorderBottomLeftRadius() {
        return borderBottomLeftRadius;
    }

    public BorderRadius getBorderBottomRightRadius() {
        return borderBottomRightRadius;
    }

    public int getBorderBottomWidth() {
        return borderBottomWidth;
    }

    public BwColor getBorderColor() {
        return borderColor;
    }

    public int getBorderLeftWidth() {
        return borderLeftWidth;
    }

    public BorderRadius getBorderRadius() {
        return borderRadius;
    }

    public int getBorderRightWidth() {
        return borderRightWidth;
    }

    public BorderRadius getBorderTopLeftRadius() {
        return borderTopLeftRadius;
    }

    public BorderRadius getBorderTopRightRadius() {
        return borderTopRightRadius;
    }

    public int getBorderTopWidth() {
        return borderTopWidth;
    }

    public BoxShadow getBoxShadow() {
        return boxShadow;
    }

    public float getCellMargin() {
        return cellMargin;
    }

    public BwColor getDarkBackgroundColor() {
        return darkBackgroundColor;
    }

    public BwColor getDarkBackgroundImageColor() {
        return darkBackgroundImageColor;
    }

    public BwColor getDarkBorderColor() {
        return darkBorderColor;
    }

    /**
     * Returns the darkColor field; the getter name differs from the JSON and reflective key
     * "darkColor".
     */
    public BwColor getDarkFontColor() {
        return darkColor;
    }

    public CSSDisplay getDisplay() {
        return display;
    }

    public Boolean getDraggable() {
        return draggable;
    }

    public int getFlex() {
        return flex;
    }

    public CSSFlexDirection getFlexDirection() {
        return flexDirection;
    }

    public CSSWrap getFlexWrap() {
        return flexWrap;
    }

    /**
     * Returns the color field; JSON and attemptToSet use the key "color", not "fontColor".
     */
    public BwColor getFontColor() {
        return color;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public LayoutParam getHeight() {
        return height;
    }

    public BwColor getHintColor() {
        return hintColor;
    }

    public CSSJustify getJustifyContent() {
        return justifyContent;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public ImageGridLastRow getLastRow() {
        return lastRow;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public int getLines() {
        return lines;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public LayoutParam getMaxHeight() {
        return maxHeight;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public LayoutParam getMaxWidth() {
        return maxWidth;
    }

    public LayoutParam getMinHeight() {
        return minHeight;
    }

    public LayoutParam getMinWidth() {
        return minWidth;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public float getOpacity() {
        return opacity;
    }

    public String getOverflowX() {
        return overflowX;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public BwColor getPlaceholder() {
        return placeholder;
    }

    public int getPositionBottom() {
        return positionBottom;
    }

    public int getPositionLeft() {
        return positionLeft;
    }

    public int getPositionRight() {
        return positionRight;
    }

    public int getPositionTop() {
        return positionTop;
    }

    public String getPositionType() {
        return positionType;
    }

    public int getRotate() {
        return rotate;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public int getSpan() {
        return span;
    }

    public String getTextAlignment() {
        return textAlignment;
    }

    public int getTextClamp() {
        return textClamp;
    }

    public TextShadow getTextShadow() {
        return textShadow;
    }

    public Boolean getTraffic() {
        return traffic;
    }

    public float getTranslucentAlpha() {
        return translucentAlpha;
    }

    public MapType getType() {
        return type;
    }

    public LayoutParam getWidth() {
        return width;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setAlignItems(CSSAlign alignItems) {
        this.alignItems = alignItems;
    }

    public void setAlignSelf(CSSAlign alignSelf) {
        this.alignSelf = alignSelf;
    }

    public void setBackgroundColor(BwColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundGradient(Gradient backgroundGradient) {
        this.backgroundGradient = backgroundGradient;
    }

    public void setBackgroundImageColor(BwColor backgroundImageColor) {
        this.backgroundImageColor = backgroundImageColor;
    }

    public void setBackgroundSize(String backgroundSize) {
        this.backgroundSize = backgroundSize;
    }

    public void setBorderBottomLeftRadius(BorderRadius borderBottomLeftRadius) {
        this.borderBottomLeftRadius = borderBottomLeftRadius;
    }

    public void setBorderBottomRightRadius(BorderRadius borderBottomRightRadius) {
        this.borderBottomRightRadius = borderBottomRightRadius;
    }

    public void setBorderBottomWidth(int borderBottomWidth) {
        this.borderBottomWidth = borderBottomWidth;
    }

    public void setBorderColor(BwColor borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderLeftWidth(int borderLeftWidth) {
        this.borderLeftWidth = borderLeftWidth;
    }

    public void setBorderRadius(BorderRadius borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderRightWidth(int borderRightWidth) {
        this.borderRightWidth = borderRightWidth;
    }

    public void setBorderTopLeftRadius(BorderRadius borderTopLeftRadius) {
        this.borderTopLeftRadius = borderTopLeftRadius;
    }

    public void setBorderTopRightRadius(BorderRadius borderTopRightRadius) {
        this.borderTopRightRadius = borderTopRightRadius;
    }

    public void setBorderTopWidth(int borderTopWidth) {
        this.borderTopWidth = borderTopWidth;
    }

    public void setBoxShadow(BoxShadow boxShadow) {
        this.boxShadow = boxShadow;
    }

    public void setCellMargin(float cellMargin) {
        this.cellMargin = cellMargin;
    }

    public void setDarkBackgroundColor(BwColor darkBackgroundColor) {
        this.darkBackgroundColor = darkBackgroundColor;
    }

    public void setDarkBackgroundImageColor(BwColor darkBackgroundImageColor) {
        this.darkBackgroundImageColor = darkBackgroundImageColor;
    }

    public void setDarkBorderColor(BwColor darkBorderColor) {
        this.darkBorderColor = darkBorderColor;
    }

    public void setDisplay(CSSDisplay display) {
        this.display = display;
    }

    public void setDraggable(Boolean draggable) {
        this.draggable = draggable;
    }

    public void setFlex(int flex) {
        this.flex = flex;
    }

    public void setFlexDirection(CSSFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
    }

    public void setFlexWrap(CSSWrap flexWrap) {
        this.flexWrap = flexWrap;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setHeight(LayoutParam height) {
        this.height = height;
    }

    public void setHintColor(BwColor hintColor) {
        this.hintColor = hintColor;
    }

    public void setJustifyContent(CSSJustify justifyContent) {
        this.justifyContent = justifyContent;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
    }

    public void setLastRow(ImageGridLastRow lastRow) {
        this.lastRow = lastRow;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMaxHeight(LayoutParam maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public void setMaxWidth(LayoutParam maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMinHeight(LayoutParam minHeight) {
        this.minHeight = minHeight;
    }

    public void setMinWidth(LayoutParam minWidth) {
        this.minWidth = minWidth;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setOverflowX(String overflowX) {
        this.overflowX = overflowX;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPlaceholder(BwColor placeholder) {
        this.placeholder = placeholder;
    }

    public void setPositionBottom(int positionBottom) {
        this.positionBottom = positionBottom;
    }

    public void setPositionLeft(int positionLeft) {
        this.positionLeft = positionLeft;
    }

    public void setPositionRight(int positionRight) {
        this.positionRight = positionRight;
    }

    public void setPositionTop(int positionTop) {
        this.positionTop = positionTop;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setTextAlignment(String textAlignment) {
        this.textAlignment = textAlignment;
    }

    public void setTextClamp(int textClamp) {
        this.textClamp = textClamp;
    }

    public void setTextShadow(TextShadow textShadow) {
        this.textShadow = textShadow;
    }

    public void setTraffic(Boolean traffic) {
        this.traffic = traffic;
    }

    public void setTranslucentAlpha(float translucentAlpha) {
        this.translucentAlpha = translucentAlpha;
    }

    public void setType(MapType type) {
        this.type = type;
    }

    public void setWidth(LayoutParam width) {
        this.width = width;
    }

    /**
     * Builds a sheet from another; a null source gives the same state as new StyleSheet().
     */
    public StyleSheet(StyleSheet styleSheet) {
        this();

        if (styleSheet == null) {
            return;
        }

        // width and height get new LayoutParam objects built from the source's, so the copy does
        // not share those two instances with the source.
        if (styleSheet.width != null) {
            this.width = new LayoutParam(styleSheet.width);
        }

        if (styleSheet.height != null) {
            this.height = new LayoutParam(styleSheet.height);
        }

        // nextUrl is not in the list below. The copy keeps null for it
        // whatever the source holds. placeholder is not copied either.
        this.lineHeight = styleSheet.lineHeight;
        // Primitives are copied by value and objects by reference, so colors, gradients, shadows
        // and radii are shared with the source.
        this.backgroundColor = styleSheet.backgroundColor;
        this.darkBackgroundColor = styleSheet.darkBackgroundColor;
        this.backgroundGradient = styleSheet.backgroundGradient;
        this.backgroundSize = styleSheet.backgroundSize;
        this.backgroundImageColor = styleSheet.backgroundImageColor;
        this.darkBackgroundImageColor = styleSheet.darkBackgroundImageColor;
        this.textShadow = styleSheet.textShadow;
        this.boxShadow = styleSheet.boxShadow;
        this.paddingTop = styleSheet.paddingTop;
        this.paddingBottom = styleSheet.paddingBottom;
        this.paddingLeft = styleSheet.paddingLeft;
        this.paddingRight = styleSheet.paddingRight;
        this.marginTop = styleSheet.marginTop;
        this.marginBottom = styleSheet.marginBottom;
        this.marginRight = styleSheet.marginRight;
        this.marginLeft = styleSheet.marginLeft;
        this.borderLeftWidth = styleSheet.borderLeftWidth;
        this.borderBottomWidth = styleSheet.borderBottomWidth;
        this.borderRightWidth = styleSheet.borderRightWidth;
        this.borderTopWidth = styleSheet.borderTopWidth;
        this.borderColor = styleSheet.borderColor;
        this.darkBorderColor = styleSheet.darkBorderColor;
        this.borderRadius = styleSheet.borderRadius;
        this.borderTopLeftRadius = styleSheet.borderTopLeftRadius;
        this.borderTopRightRadius = styleSheet.borderTopRightRadius;
        this.borderBottomLeftRadius = styleSheet.borderBottomLeftRadius;
        this.borderBottomRightRadius = styleSheet.borderBottomRightRadius;
        // Unlike width and height, minWidth through maxHeight are assigned by reference, so the
        // copy and the source share these LayoutParam instances.
        this.minWidth = styleSheet.minWidth;
        this.minHeight = styleSheet.minHeight;
        this.maxWidth = styleSheet.maxWidth;
        this.maxHeight = styleSheet.maxHeight;
        this.alignSelf = styleSheet.alignSelf;
        this.flex = styleSheet.flex;
        this.positionType = styleSheet.positionType;
        this.positionTop = styleSheet.positionTop;
        this.positionBottom = styleSheet.positionBottom;
        this.positionRight = styleSheet.positionRight;
        this.positionLeft = styleSheet.positionLeft;
        this.display = styleSheet.display;
        this.opacity = styleSheet.opacity;
        this.justifyContent = styleSheet.justifyContent;
        this.flexDirection = styleSheet.flexDirection;
        this.flexWrap = styleSheet.flexWrap;
        this.alignItems = styleSheet.alignItems;
        this.overflowX = styleSheet.overflowX;
        this.translucentAlpha = styleSheet.translucentAlpha;
        this.color = styleSheet.color;
        this.darkColor = styleSheet.darkColor;
        this.fontStyle = styleSheet.fontStyle;
        this.fontFamily = styleSheet.fontFamily;
        this.fontSize = styleSheet.fontSize;
        this.textClamp = styleSheet.textClamp;
        this.fontWeight = styleSheet.fontWeight;
        this.selectable = styleSheet.selectable;
        this.textAlignment = styleSheet.textAlignment;
        this.rotate = styleSheet.rotate;
        this.maxRows = styleSheet.maxRows;
        this.rowHeight = styleSheet.rowHeight;
        this.lastRow = styleSheet.lastRow;
        this.cellMargin = styleSheet.cellMargin;
        this.span = styleSheet.span;
        this.type = styleSheet.type;
        this.traffic = styleSheet.traffic;
        this.draggable = styleSheet.draggable;
        this.hintColor = styleSheet.hintColor;
        this.lines = styleSheet.lines;
        this.keyboard = styleSheet.keyboard;
    }
}
