/*
 * Converts StyleSheet objects to and from JSON, following LoganSquare's mapper contract over a
 * Jackson streaming parser and generator. parse walks one JSON object key by key and hands each
 * value to parseField. parseField matches the key against a fixed list of names and stores the
 * value through a setter, or for color and darkColor through a direct field write. Layout, model
 * and enum values go through TypeConverter instances that are fetched from LoganSquare on first
 * use and kept in static fields shared by every mapper instance. serialize writes the same keys in
 * the same alphabetical order, skipping reference-typed properties that are null but always
 * writing primitive ones.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSDisplay;
import com.facebook.csslayout.CSSFlexDirection;
import com.facebook.csslayout.CSSJustify;
import com.facebook.csslayout.CSSNode.LayoutParam;
import com.facebook.csslayout.CSSWrap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.util.Gradient;
import com.yahoo.mobile.android.broadway.util.TextShadow;

import java.io.IOException;

/**
 * Holds no instance state; all caching lives in the static converter fields, so every instance of
 * this mapper shares the same converters.
 */
public final class StyleSheet$$JsonObjectMapper extends JsonMapper<StyleSheet> {

  // Converters are looked up lazily on first use.
  private static TypeConverter<CSSAlign> cssAlignConverter;
  
  private static TypeConverter<CSSDisplay> cssDisplayConverter;
  
  private static TypeConverter<CSSFlexDirection> cssFlexDirectionConverter;
  
  private static TypeConverter<CSSJustify> cssJustifyConverter;
  
  /**
   * Serves width, height, minWidth, minHeight, maxWidth and maxHeight, both when reading and when
   * writing.
   */
  private static TypeConverter<LayoutParam> layoutParamConverter;
  
  private static TypeConverter<CSSWrap> cssWrapConverter;
  
  /**
   * Serves borderRadius and all four corner radius keys.
   */
  private static TypeConverter<BorderRadius> borderRadiusConverter;
  
  private static TypeConverter<BoxShadow> boxShadowConverter;
  
  /**
   * One converter serves every color key: backgroundColor, backgroundImageColor, borderColor,
   * color, darkBackgroundColor, darkBackgroundImageColor, darkBorderColor, darkColor, hintColor
   * and placeholder.
   */
  private static TypeConverter<BwColor> bwColorConverter;
  
  private static TypeConverter<ImageGridLastRow> imageGridLastRowConverter;
  
  private static TypeConverter<Keyboard> keyboardConverter;
  
  private static TypeConverter<MapType> mapTypeConverter;
  
  private static TypeConverter<Gradient> gradientConverter;
  
  private static TypeConverter<TextShadow> textShadowConverter;

  /**
   * Looks the converter up on the first call and stores it, so later calls return the same
   * instance without asking LoganSquare again; every get...Converter method below follows this
   * pattern for its own type.
   */
  private static final TypeConverter<CSSAlign> getCssAlignConverter() {
    if (cssAlignConverter == null) {
      cssAlignConverter = LoganSquare.typeConverterFor(CSSAlign.class);
    }
    return cssAlignConverter;
  }

  private static final TypeConverter<CSSDisplay> getCssDisplayConverter() {
    if (cssDisplayConverter == null) {
      cssDisplayConverter = LoganSquare.typeConverterFor(CSSDisplay.class);
    }
    return cssDisplayConverter;
  }

  private static final TypeConverter<CSSFlexDirection> getCssFlexDirectionConverter() {
    if (cssFlexDirectionConverter == null) {
      cssFlexDirectionConverter = LoganSquare.typeConverterFor(CSSFlexDirection.class);
    }
    return cssFlexDirectionConverter;
  }

  private static final TypeConverter<CSSJustify> getCssJustifyConverter() {
    if (cssJustifyConverter == null) {
      cssJustifyConverter = LoganSquare.typeConverterFor(CSSJustify.class);
    }
    return cssJustifyConverter;
  }

  private static final TypeConverter<LayoutParam> getLayoutParamConverter() {
    if (layoutParamConverter == null) {
      layoutParamConverter = LoganSquare.typeConverterFor(LayoutParam.class);
    }
    return layoutParamConverter;
  }

  private static final TypeConverter<CSSWrap> getCssWrapConverter() {
    if (cssWrapConverter == null) {
      cssWrapConverter = LoganSquare.typeConverterFor(CSSWrap.class);
    }
    return cssWrapConverter;
  }

  private static final TypeConverter<BorderRadius> getBorderRadiusConverter() {
    if (borderRadiusConverter == null) {
      borderRadiusConverter = LoganSquare.typeConverterFor(BorderRadius.class);
    }
    return borderRadiusConverter;
  }

  private static final TypeConverter<BoxShadow> getBoxShadowConverter() {
    if (boxShadowConverter == null) {
      boxShadowConverter = LoganSquare.typeConverterFor(BoxShadow.class);
    }
    return boxShadowConverter;
  }

  private static final TypeConverter<BwColor> getBwColorConverter() {
    if (bwColorConverter == null) {
      bwColorConverter = LoganSquare.typeConverterFor(BwColor.class);
    }
    return bwColorConverter;
  }

  private static final TypeConverter<ImageGridLastRow> getImageGridLastRowConverter() {
    if (imageGridLastRowConverter == null) {
      imageGridLastRowConverter = LoganSquare.typeConverterFor(ImageGridLastRow.class);
    }
    return imageGridLastRowConverter;
  }

  private static final TypeConverter<Keyboard> getKeyboardConverter() {
    if (keyboardConverter == null) {
      keyboardConverter = LoganSquare.typeConverterFor(Keyboard.class);
    }
    return keyboardConverter;
  }

  private static final TypeConverter<MapType> getMapTypeConverter() {
    if (mapTypeConverter == null) {
      mapTypeConverter = LoganSquare.typeConverterFor(MapType.class);
    }
    return mapTypeConverter;
  }

  private static final TypeConverter<Gradient> getGradientConverter() {
    if (gradientConverter == null) {
      gradientConverter = LoganSquare.typeConverterFor(Gradient.class);
    }
    return gradientConverter;
  }

  private static final TypeConverter<TextShadow> getTextShadowConverter() {
    if (textShadowConverter == null) {
      textShadowConverter = LoganSquare.typeConverterFor(TextShadow.class);
    }
    return textShadowConverter;
  }

  @Override
  public StyleSheet parse(JsonParser jsonParser) throws IOException {
    StyleSheet instance = new StyleSheet();
    // A fresh parser has no current token yet, so it is advanced once; a caller that already
    // positioned the parser on START_OBJECT skips this step.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any other first token, such as an array or a scalar, yields null instead of an empty sheet;
    // skipChildren moves past an array's or object's contents so the caller's parser stays in
    // step, and does nothing for a scalar.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token: the name is read, the parser steps onto the value,
    // and parseField consumes it. Keys missing from the input keep the constructor's defaults, for
    // example paddingTop stays DEFAULT_VALUE and lineHeight stays NaN.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If the value was an object or array that parseField did not read, such as one under an
      // unknown key, this skips to its matching end token so the next nextToken lands on the
      // following key or on END_OBJECT; after a scalar it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(StyleSheet instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("alignItems".equals(fieldName)) {
      // alignItems and alignSelf share the same CSSAlign converter, which reads the value at the
      // current token.
      instance.setAlignItems(getCssAlignConverter().parse(jsonParser));
    } else if ("alignSelf".equals(fieldName)) {
      instance.setAlignSelf(getCssAlignConverter().parse(jsonParser));
    } else if ("backgroundColor".equals(fieldName)) {
      instance.setBackgroundColor(getBwColorConverter().parse(jsonParser));
    } else if ("backgroundGradient".equals(fieldName)) {
      instance.setBackgroundGradient(getGradientConverter().parse(jsonParser));
    } else if ("backgroundImageColor".equals(fieldName)) {
      instance.setBackgroundImageColor(getBwColorConverter().parse(jsonParser));
    } else if ("backgroundSize".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null or for an object or array value, rather
      // than the text "null".
      instance.setBackgroundSize(jsonParser.getValueAsString(null));
    } else if ("borderBottomLeftRadius".equals(fieldName)) {
      instance.setBorderBottomLeftRadius(getBorderRadiusConverter().parse(jsonParser));
    } else if ("borderBottomRightRadius".equals(fieldName)) {
      instance.setBorderBottomRightRadius(getBorderRadiusConverter().parse(jsonParser));
    } else if ("borderBottomWidth".equals(fieldName)) {
      // getValueAsInt coerces the token: 5 stays 5, the string "5" becomes 5, 5.9 becomes 5, and
      // null or unparsable text becomes 0, which overwrites the DEFAULT_VALUE sentinel the
      // constructor set.
      instance.setBorderBottomWidth(jsonParser.getValueAsInt());
    } else if ("borderColor".equals(fieldName)) {
      instance.setBorderColor(getBwColorConverter().parse(jsonParser));
    } else if ("borderLeftWidth".equals(fieldName)) {
      instance.setBorderLeftWidth(jsonParser.getValueAsInt());
    } else if ("borderRadius".equals(fieldName)) {
      instance.setBorderRadius(getBorderRadiusConverter().parse(jsonParser));
    } else if ("borderRightWidth".equals(fieldName)) {
      instance.setBorderRightWidth(jsonParser.getValueAsInt());
    } else if ("borderTopLeftRadius".equals(fieldName)) {
      instance.setBorderTopLeftRadius(getBorderRadiusConverter().parse(jsonParser));
    } else if ("borderTopRightRadius".equals(fieldName)) {
      instance.setBorderTopRightRadius(getBorderRadiusConverter().parse(jsonParser));
    } else if ("borderTopWidth".equals(fieldName)) {
      instance.setBorderTopWidth(jsonParser.getValueAsInt());
    } else if ("boxShadow".equals(fieldName)) {
      instance.setBoxShadow(getBoxShadowConverter().parse(jsonParser));
    } else if ("cellMargin".equals(fieldName)) {
      // The double is narrowed to float, so 1.5 stays exact while 0.1 becomes the nearest float.
      instance.setCellMargin((float) jsonParser.getValueAsDouble());
    } else if ("color".equals(fieldName)) {
      // StyleSheet declares no setColor, so the package-private field is assigned directly;
      // darkColor below is handled the same way.
      instance.color = getBwColorConverter().parse(jsonParser);
    } else if ("darkBackgroundColor".equals(fieldName)) {
      instance.setDarkBackgroundColor(getBwColorConverter().parse(jsonParser));
    } else if ("darkBackgroundImageColor".equals(fieldName)) {
      instance.setDarkBackgroundImageColor(getBwColorConverter().parse(jsonParser));
    } else if ("darkBorderColor".equals(fieldName)) {
      instance.setDarkBorderColor(getBwColorConverter().parse(jsonParser));
    } else if ("darkColor".equals(fieldName)) {
      instance.darkColor = getBwColorConverter().parse(jsonParser);
    } else if ("display".equals(fieldName)) {
      instance.setDisplay(getCssDisplayConverter().parse(jsonParser));
    } else if ("draggable".equals(fieldName)) {
      // The null check keeps a JSON null as a null Boolean, meaning unset, instead of letting
      // getValueAsBoolean turn it into false; traffic uses the same rule.
      instance.setDraggable(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null);
    } else if ("flex".equals(fieldName)) {
      instance.setFlex(jsonParser.getValueAsInt());
    } else if ("flexDirection".equals(fieldName)) {
      instance.setFlexDirection(getCssFlexDirectionConverter().parse(jsonParser));
    } else if ("flexWrap".equals(fieldName)) {
      instance.setFlexWrap(getCssWrapConverter().parse(jsonParser));
    } else if ("fontFamily".equals(fieldName)) {
      instance.setFontFamily(jsonParser.getValueAsString(null));
    } else if ("fontSize".equals(fieldName)) {
      instance.setFontSize(jsonParser.getValueAsInt());
    } else if ("fontStyle".equals(fieldName)) {
      instance.setFontStyle(jsonParser.getValueAsString(null));
    } else if ("fontWeight".equals(fieldName)) {
      instance.setFontWeight(jsonParser.getValueAsInt());
    } else if ("height".equals(fieldName)) {
      instance.setHeight(getLayoutParamConverter().parse(jsonParser));
    } else if ("hintColor".equals(fieldName)) {
      instance.setHintColor(getBwColorConverter().parse(jsonParser));
    } else if ("justifyContent".equals(fieldName)) {
      instance.setJustifyContent(getCssJustifyConverter().parse(jsonParser));
    } else if ("keyboard".equals(fieldName)) {
      instance.setKeyboard(getKeyboardConverter().parse(jsonParser));
    } else if ("lastRow".equals(fieldName)) {
      instance.setLastRow(getImageGridLastRowConverter().parse(jsonParser));
    } else if ("lineHeight".equals(fieldName)) {
      instance.setLineHeight((float) jsonParser.getValueAsDouble());
    } else if ("lines".equals(fieldName)) {
      instance.setLines(jsonParser.getValueAsInt());
    } else if ("marginBottom".equals(fieldName)) {
      instance.setMarginBottom(jsonParser.getValueAsInt());
    } else if ("marginLeft".equals(fieldName)) {
      instance.setMarginLeft(jsonParser.getValueAsInt());
    } else if ("marginRight".equals(fieldName)) {
      instance.setMarginRight(jsonParser.getValueAsInt());
    } else if ("marginTop".equals(fieldName)) {
      instance.setMarginTop(jsonParser.getValueAsInt());
    } else if ("maxHeight".equals(fieldName)) {
      instance.setMaxHeight(getLayoutParamConverter().parse(jsonParser));
    } else if ("maxRows".equals(fieldName)) {
      instance.setMaxRows(jsonParser.getValueAsInt());
    } else if ("maxWidth".equals(fieldName)) {
      instance.setMaxWidth(getLayoutParamConverter().parse(jsonParser));
    } else if ("minHeight".equals(fieldName)) {
      instance.setMinHeight(getLayoutParamConverter().parse(jsonParser));
    } else if ("minWidth".equals(fieldName)) {
      instance.setMinWidth(getLayoutParamConverter().parse(jsonParser));
    } else if ("nextUrl".equals(fieldName)) {
      instance.setNextUrl(jsonParser.getValueAsString(null));
    } else if ("opacity".equals(fieldName)) {
      instance.setOpacity((float) jsonParser.getValueAsDouble());
    } else if ("overflowX".equals(fieldName)) {
      instance.setOverflowX(jsonParser.getValueAsString(null));
    } else if ("paddingBottom".equals(fieldName)) {
      instance.setPaddingBottom(jsonParser.getValueAsInt());
    } else if ("paddingLeft".equals(fieldName)) {
      instance.setPaddingLeft(jsonParser.getValueAsInt());
    } else if ("paddingRight".equals(fieldName)) {
      instance.setPaddingRight(jsonParser.getValueAsInt());
    } else if ("paddingTop".equals(fieldName)) {
      instance.setPaddingTop(jsonParser.getValueAsInt());
    } else if ("placeholder".equals(fieldName)) {
      instance.setPlaceholder(getBwColorConverter().parse(jsonParser));
    } else if ("positionBottom".equals(fieldName)) {
      instance.setPositionBottom(jsonParser.getValueAsInt());
    } else if ("positionLeft".equals(fieldName)) {
      instance.setPositionLeft(jsonParser.getValueAsInt());
    } else if ("positionRight".equals(fieldName)) {
      instance.setPositionRight(jsonParser.getValueAsInt());
    } else if ("positionTop".equals(fieldName)) {
      instance.setPositionTop(jsonParser.getValueAsInt());
    } else if ("positionType".equals(fieldName)) {
      instance.setPositionType(jsonParser.getValueAsString(null));
    } else if ("rotate".equals(fieldName)) {
      instance.setRotate(jsonParser.getValueAsInt());
    } else if ("rowHeight".equals(fieldName)) {
      instance.setRowHeight((float) jsonParser.getValueAsDouble());
    } else if ("selectable".equals(fieldName)) {
      // selectable is a primitive boolean, so a JSON null here becomes false rather than unset.
      instance.setSelectable(jsonParser.getValueAsBoolean());
    } else if ("span".equals(fieldName)) {
      instance.setSpan(jsonParser.getValueAsInt());
    } else if ("textAlignment".equals(fieldName)) {
      instance.setTextAlignment(jsonParser.getValueAsString(null));
    } else if ("textClamp".equals(fieldName)) {
      instance.setTextClamp(jsonParser.getValueAsInt());
    } else if ("textShadow".equals(fieldName)) {
      instance.setTextShadow(getTextShadowConverter().parse(jsonParser));
    } else if ("traffic".equals(fieldName)) {
      instance.setTraffic(jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null);
    } else if ("translucentAlpha".equals(fieldName)) {
      instance.setTranslucentAlpha((float) jsonParser.getValueAsDouble());
    } else if ("type".equals(fieldName)) {
      // The JSON key is type, stored as a MapType through its converter.
      instance.setType(getMapTypeConverter().parse(jsonParser));
    } else if ("width".equals(fieldName)) {
      instance.setWidth(getLayoutParamConverter().parse(jsonParser));
    }
  }

  @Override
  public void serialize(StyleSheet object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAlignItems() != null) {
      // Passing true makes the converter write the key name before the value.
      getCssAlignConverter().serialize(object.getAlignItems(), "alignItems", true, jsonGenerator);
    }
    if (object.getAlignSelf() != null) {
      getCssAlignConverter().serialize(object.getAlignSelf(), "alignSelf", true, jsonGenerator);
    }
    if (object.getBackgroundColor() != null) {
      getBwColorConverter().serialize(object.getBackgroundColor(), "backgroundColor", true, jsonGenerator);
    }
    if (object.getBackgroundGradient() != null) {
      getGradientConverter().serialize(object.getBackgroundGradient(), "backgroundGradient", true, jsonGenerator);
    }
    if (object.getBackgroundImageColor() != null) {
      getBwColorConverter().serialize(object.getBackgroundImageColor(), "backgroundImageColor", true, jsonGenerator);
    }
    if (object.getBackgroundSize() != null) {
      // Plain String properties are written directly by the generator, with no converter.
      jsonGenerator.writeStringField("backgroundSize", object.getBackgroundSize());
    }
    if (object.getBorderBottomLeftRadius() != null) {
      getBorderRadiusConverter().serialize(object.getBorderBottomLeftRadius(), "borderBottomLeftRadius", true, jsonGenerator);
    }
    if (object.getBorderBottomRightRadius() != null) {
      getBorderRadiusConverter().serialize(object.getBorderBottomRightRadius(), "borderBottomRightRadius", true, jsonGenerator);
    }
    // int and float properties have no null state, so they are written every time; an unset
    // borderBottomWidth comes out as -2147483648 (DEFAULT_VALUE), and parse reads that back with
    // getValueAsInt to the same sentinel.
    jsonGenerator.writeNumberField("borderBottomWidth", object.getBorderBottomWidth());
    if (object.getBorderColor() != null) {
      getBwColorConverter().serialize(object.getBorderColor(), "borderColor", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("borderLeftWidth", object.getBorderLeftWidth());
    if (object.getBorderRadius() != null) {
      getBorderRadiusConverter().serialize(object.getBorderRadius(), "borderRadius", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("borderRightWidth", object.getBorderRightWidth());
    if (object.getBorderTopLeftRadius() != null) {
      getBorderRadiusConverter().serialize(object.getBorderTopLeftRadius(), "borderTopLeftRadius", true, jsonGenerator);
    }
    if (object.getBorderTopRightRadius() != null) {
      getBorderRadiusConverter().serialize(object.getBorderTopRightRadius(), "borderTopRightRadius", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("borderTopWidth", object.getBorderTopWidth());
    if (object.getBoxShadow() != null) {
      getBoxShadowConverter().serialize(object.getBoxShadow(), "boxShadow", true, jsonGenerator);
    }
    // The constructor never sets cellMargin, so an unset value is written as 0.0 and reads back as
    // an explicit zero.
    jsonGenerator.writeNumberField("cellMargin", object.getCellMargin());
    if (object.color != null) {
      getBwColorConverter().serialize(object.color, "color", true, jsonGenerator);
    }
    if (object.getDarkBackgroundColor() != null) {
      getBwColorConverter().serialize(object.getDarkBackgroundColor(), "darkBackgroundColor", true, jsonGenerator);
    }
    if (object.getDarkBackgroundImageColor() != null) {
      getBwColorConverter().serialize(object.getDarkBackgroundImageColor(), "darkBackgroundImageColor", true, jsonGenerator);
    }
    if (object.getDarkBorderColor() != null) {
      getBwColorConverter().serialize(object.getDarkBorderColor(), "darkBorderColor", true, jsonGenerator);
    }
    if (object.darkColor != null) {
      getBwColorConverter().serialize(object.darkColor, "darkColor", true, jsonGenerator);
    }
    if (object.getDisplay() != null) {
      getCssDisplayConverter().serialize(object.getDisplay(), "display", true, jsonGenerator);
    }
    // Unboxed only after the null check; a null draggable writes no key, and parse then leaves it
    // null, so the unset state survives a round trip.
    if (object.getDraggable() != null) {
      jsonGenerator.writeBooleanField("draggable", object.getDraggable());
    }
    jsonGenerator.writeNumberField("flex", object.getFlex());
    if (object.getFlexDirection() != null) {
      getCssFlexDirectionConverter().serialize(object.getFlexDirection(), "flexDirection", true, jsonGenerator);
    }
    if (object.getFlexWrap() != null) {
      getCssWrapConverter().serialize(object.getFlexWrap(), "flexWrap", true, jsonGenerator);
    }
    if (object.getFontFamily() != null) {
      jsonGenerator.writeStringField("fontFamily", object.getFontFamily());
    }
    jsonGenerator.writeNumberField("fontSize", object.getFontSize());
    if (object.getFontStyle() != null) {
      jsonGenerator.writeStringField("fontStyle", object.getFontStyle());
    }
    jsonGenerator.writeNumberField("fontWeight", object.getFontWeight());
    if (object.getHeight() != null) {
      getLayoutParamConverter().serialize(object.getHeight(), "height", true, jsonGenerator);
    }
    if (object.getHintColor() != null) {
      getBwColorConverter().serialize(object.getHintColor(), "hintColor", true, jsonGenerator);
    }
    if (object.getJustifyContent() != null) {
      getCssJustifyConverter().serialize(object.getJustifyContent(), "justifyContent", true, jsonGenerator);
    }
    if (object.getKeyboard() != null) {
      getKeyboardConverter().serialize(object.getKeyboard(), "keyboard", true, jsonGenerator);
    }
    if (object.getLastRow() != null) {
      getImageGridLastRowConverter().serialize(object.getLastRow(), "lastRow", true, jsonGenerator);
    }
    // lineHeight defaults to NaN, and that NaN is handed to writeNumberField as is.
    jsonGenerator.writeNumberField("lineHeight", object.getLineHeight());
    jsonGenerator.writeNumberField("lines", object.getLines());
    jsonGenerator.writeNumberField("marginBottom", object.getMarginBottom());
    jsonGenerator.writeNumberField("marginLeft", object.getMarginLeft());
    jsonGenerator.writeNumberField("marginRight", object.getMarginRight());
    jsonGenerator.writeNumberField("marginTop", object.getMarginTop());
    if (object.getMaxHeight() != null) {
      getLayoutParamConverter().serialize(object.getMaxHeight(), "maxHeight", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("maxRows", object.getMaxRows());
    if (object.getMaxWidth() != null) {
      getLayoutParamConverter().serialize(object.getMaxWidth(), "maxWidth", true, jsonGenerator);
    }
    if (object.getMinHeight() != null) {
      getLayoutParamConverter().serialize(object.getMinHeight(), "minHeight", true, jsonGenerator);
    }
    if (object.getMinWidth() != null) {
      getLayoutParamConverter().serialize(object.getMinWidth(), "minWidth", true, jsonGenerator);
    }
    if (object.getNextUrl() != null) {
      jsonGenerator.writeStringField("nextUrl", object.getNextUrl());
    }
    jsonGenerator.writeNumberField("opacity", object.getOpacity());
    if (object.getOverflowX() != null) {
      jsonGenerator.writeStringField("overflowX", object.getOverflowX());
    }
    jsonGenerator.writeNumberField("paddingBottom", object.getPaddingBottom());
    jsonGenerator.writeNumberField("paddingLeft", object.getPaddingLeft());
    jsonGenerator.writeNumberField("paddingRight", object.getPaddingRight());
    jsonGenerator.writeNumberField("paddingTop", object.getPaddingTop());
    if (object.getPlaceholder() != null) {
      getBwColorConverter().serialize(object.getPlaceholder(), "placeholder", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("positionBottom", object.getPositionBottom());
    jsonGenerator.writeNumberField("positionLeft", object.getPositionLeft());
    jsonGenerator.writeNumberField("positionRight", object.getPositionRight());
    jsonGenerator.writeNumberField("positionTop", object.getPositionTop());
    if (object.getPositionType() != null) {
      jsonGenerator.writeStringField("positionType", object.getPositionType());
    }
    jsonGenerator.writeNumberField("rotate", object.getRotate());
    jsonGenerator.writeNumberField("rowHeight", object.getRowHeight());
    // selectable is primitive and always written, so false and never-set look the same in the
    // output.
    jsonGenerator.writeBooleanField("selectable", object.isSelectable());
    jsonGenerator.writeNumberField("span", object.getSpan());
    if (object.getTextAlignment() != null) {
      jsonGenerator.writeStringField("textAlignment", object.getTextAlignment());
    }
    jsonGenerator.writeNumberField("textClamp", object.getTextClamp());
    if (object.getTextShadow() != null) {
      getTextShadowConverter().serialize(object.getTextShadow(), "textShadow", true, jsonGenerator);
    }
    if (object.getTraffic() != null) {
      jsonGenerator.writeBooleanField("traffic", object.getTraffic());
    }
    jsonGenerator.writeNumberField("translucentAlpha", object.getTranslucentAlpha());
    if (object.getType() != null) {
      getMapTypeConverter().serialize(object.getType(), "type", true, jsonGenerator);
    }
    if (object.getWidth() != null) {
      getLayoutParamConverter().serialize(object.getWidth(), "width", true, jsonGenerator);
    }
    // Closes the object only when this call opened it, keeping the braces balanced for either
    // value of the flag.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
