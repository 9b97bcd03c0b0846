/*
 * Reads and writes the JSON form of a BroadwayLayout for LoganSquare over a Jackson streaming
 * parser and generator. parse moves onto the opening object. For each field it advances to the
 * value and hands it to parseField, which fills the instance by field name. The layout list goes
 * through one shared BroadwayLayoutListConverter, and serialize writes the same three keys back.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutListConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BroadwayLayout$$JsonObjectMapper extends JsonMapper<BroadwayLayout> {
  /**
   * Static, so this single converter serves every parse and serialize call of this mapper.
   */
  protected static final BroadwayLayoutListConverter COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTLISTCONVERTER = new BroadwayLayoutListConverter();

  @Override
  public BroadwayLayout parse(JsonParser jsonParser) throws IOException {
    BroadwayLayout instance = new BroadwayLayout();
    // A parser that has not been advanced yet has no current token, so it is moved once to reach
    // the first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as an array or a bare string, is skipped whole and
    // yields null rather than an empty layout.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token. nextToken moves to its value before parseField.
    // skipChildren then jumps past any object or array the handler left unread, such as an unknown
    // field's nested value, so the loop resumes at the next name.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(BroadwayLayout instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Names other than dependencies, lastModified and layout are ignored here and stepped over by
    // the caller's skipChildren. A non-array dependencies value, JSON null included, sets the list
    // to null. Elements are read with getValueAsString, so numbers become their text and JSON null
    // becomes a null entry.
    if ("dependencies".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> list = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(jsonParser.getValueAsString(null));
        }
        instance.setDependencyList(list);
      } else {
        instance.setDependencyList(null);
      }
    } else if ("lastModified".equals(fieldName)) {
      // getValueAsLong yields 0 for a value it cannot convert.
      instance.setLastModified(jsonParser.getValueAsLong());
    } else if ("layout".equals(fieldName)) {
      instance.setLayouts(COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTLISTCONVERTER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(BroadwayLayout object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null dependency list writes no key, and null entries inside it are dropped, so parsing the
    // output can give a shorter list.
    List<String> lslocaldependencyList = object.getDependencyList();
    if (lslocaldependencyList != null) {
      jsonGenerator.writeFieldName("dependencies");
      jsonGenerator.writeStartArray();
      for (String entry : lslocaldependencyList) {
          if (entry != null) {
              jsonGenerator.writeString(entry);
          }
      }
      jsonGenerator.writeEndArray();
    }
    // Written unconditionally, as 0 when it was never set.
    jsonGenerator.writeNumberField("lastModified", object.getLastModified());
    COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTLISTCONVERTER.serialize(object.getLayouts(), "layout", true, jsonGenerator);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
