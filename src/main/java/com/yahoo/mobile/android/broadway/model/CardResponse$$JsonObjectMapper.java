/*
 * Converts CardResponse to and from JSON with a streaming Jackson parser and generator under the
 * LoganSquare mapper contract. parse walks one JSON object and hands each field name and value to
 * parseField, which fills the matching setter. serialize writes the fields back in a fixed order:
 * items, debug, errors, instrumentation, layouts, metadata, styles. Card entries go through the
 * CardInfo mapper and free-form values through LoganSquare's Object mapper. The layouts and styles
 * values go through the two Broadway parsers, and all of these are held in static fields that
 * every call shares.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutMapParser;
import com.yahoo.mobile.android.broadway.parser.BroadwayStylesMapParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CardResponse$$JsonObjectMapper extends JsonMapper<CardResponse> {
  /**
   * Converters for the layouts and styles values, shared by every parse and serialize call.
   */
  protected static final BroadwayStylesMapParser COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYSTYLESMAPPARSER = new BroadwayStylesMapParser();
  protected static final BroadwayLayoutMapParser COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTMAPPARSER = new BroadwayLayoutMapParser();
  private static final JsonMapper<Object> COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER = LoganSquare.mapperFor(Object.class);
  private static final JsonMapper<CardInfo> COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_CARDINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(CardInfo.class);

  @Override
  public CardResponse parse(JsonParser jsonParser) throws IOException {
    CardResponse instance = new CardResponse();
    // A fresh parser has no current token yet, so it is advanced once; when called mid-stream, the
    // parser already sits on the object's first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or an array, is skipped whole and yields
    // null rather than an empty response.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For a field that parseField ignores, this skips the value's nested object or array so the
      // loop resumes at the next field name; on a scalar or a closing token it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CardResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The list is built only for an array value. Any other value, including JSON null, sets the
    // list to null, while a missing items field leaves the constructor's empty list.
    if ("items".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<CardInfo> collection1 = new ArrayList<CardInfo>();
        // Each nextToken moves onto one element's first token. An element that is not an object
        // parses to null and is still added, so [{...}, 5] yields a card followed by null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          CardInfo item1;
          item1 = COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_CARDINFO__JSONOBJECTMAPPER.parse(jsonParser);

          collection1.add(item1);
        }
        instance.setCardList(collection1);
      } else {
        instance.setCardList(null);
      }
    } else if ("debug".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Object> collection2 = new ArrayList<Object>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Object item2;
          item2 = COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.parse(jsonParser);

          collection2.add(item2);
        }
        instance.setDebugList(collection2);
      } else {
        instance.setDebugList(null);
      }
    } else if ("errors".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Object> collection3 = new ArrayList<Object>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Object item3;
          item3 = COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.parse(jsonParser);

          collection3.add(item3);
        }
        instance.setErrorList(collection3);
      } else {
        instance.setErrorList(null);
      }
    } else if ("instrumentation".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Object> collection4 = new ArrayList<Object>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Object item4;
          item4 = COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.parse(jsonParser);

          collection4.add(item4);
        }
        instance.setInstrumentationList(collection4);
      } else {
        instance.setInstrumentationList(null);
      }
    } else if ("layouts".equals(fieldName)) {
      // The parser is handed the value's first token, and its result replaces the default empty
      // map outright.
      instance.setLayoutMap(COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTMAPPARSER.parse(jsonParser));
    } else if ("metadata".equals(fieldName)) {
      // Each key is the field name's text. A JSON null value is stored as a null entry instead of
      // going to the Object mapper, and a non-object value sets the whole map to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key1;
          Object value1;
          key1 = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            value1 = null;
          } else {
            value1 = COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.parse(jsonParser);
          }
          map1.put(key1, value1);
        }
        instance.setMetadataMap(map1);
      } else {
        instance.setMetadataMap(null);
      }
    } else if ("styles".equals(fieldName)) {
      instance.setStylesMap(COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYSTYLESMAPPARSER.parse(jsonParser));
    }
  }

  @Override
  public void serialize(CardResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, the caller has already opened the enclosing object and will close it, so only
    // the fields are written here.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<CardInfo> lslist = object.getCardList();
    // A null list omits the field entirely, while null entries inside a non-null list are dropped,
    // so a parsed list of a card then null is written back as a one-element array.
    if (lslist != null) {
      jsonGenerator.writeFieldName("items");
      jsonGenerator.writeStartArray();

      for (CardInfo lsitem : lslist) {
        if (lsitem != null) {
          COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_CARDINFO__JSONOBJECTMAPPER.serialize(lsitem, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    List<Object> lslist2 = object.getDebugList();
    if (lslist2 != null) {
      jsonGenerator.writeFieldName("debug");
      jsonGenerator.writeStartArray();

      for (Object lsitem2 : lslist2) {
        if (lsitem2 != null) {
          COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.serialize(lsitem2, jsonGenerator, false);
        }
      }

      jsonGenerator.writeEndArray();
    }

    List<Object> lslist3 = object.getErrorList();
    if (lslist3 != null) {
      jsonGenerator.writeFieldName("errors");
      jsonGenerator.writeStartArray();

      for (Object lsitem3 : lslist3) {
        if (lsitem3 != null) {
          COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.serialize(lsitem3, jsonGenerator, false);
        }
      }

      jsonGenerator.writeEndArray();
    }

    List<Object> lslist4 = object.getInstrumentationList();
    if (lslist4 != null) {
      jsonGenerator.writeFieldName("instrumentation");
      jsonGenerator.writeStartArray();

      for (Object lsitem4 : lslist4) {
        if (lsitem4 != null) {
          COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.serialize(lsitem4, jsonGenerator, false);
        }
      }

      jsonGenerator.writeEndArray();
    }

    // The true flag has the converter write the layouts field name itself, so no name is written
    // here; the styles call below works the same way.
    COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTMAPPARSER.serialize(object.getLayoutMap(), "layouts", true, jsonGenerator);
    HashMap<String, Object> lslist5 = object.getMetadataMap();
    if (lslist5 != null) {
      jsonGenerator.writeFieldName("metadata");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, Object> entry1 : lslist5.entrySet()) {
        // A null value writes the key followed by a JSON null.
        jsonGenerator.writeFieldName(entry1.getKey().toString());
        if (entry1.getValue() != null) {
          COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.serialize(entry1.getValue(), jsonGenerator, false);
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }

    COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYSTYLESMAPPARSER.serialize(object.getStylesMap(), "styles", true, jsonGenerator);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
