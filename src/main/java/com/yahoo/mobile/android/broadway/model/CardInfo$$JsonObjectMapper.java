/*
 * Reads and writes the JSON form of a CardInfo for LoganSquare. parse moves onto the opening
 * object and hands each field's value to parseField, which dispatches on eight names. id, type,
 * region and renderEngine are plain strings, and modules is a list parsed element by element with
 * the LayoutIdentifier mapper. metadata is a map of arbitrary values, and data, instrumentation
 * and ranking_arguments go through shared converters. serialize writes those keys in alphabetical
 * order; the timestamp and ranked score details are not among them.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.parser.CardDataConverter;
import com.yahoo.mobile.android.broadway.parser.ConcurrentHashMapConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CardInfo$$JsonObjectMapper extends JsonMapper<CardInfo> {
  /**
   * Looked up or created once and shared by every call; the Object mapper reads metadata values of
   * any JSON type.
   */
  private static final JsonMapper<Object> COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER = LoganSquare.mapperFor(Object.class);
  private static final JsonMapper<LayoutIdentifier> COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_LAYOUTIDENTIFIER__JSONOBJECTMAPPER = LoganSquare.mapperFor(LayoutIdentifier.class);	
  protected static final CardDataConverter COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_CARDDATACONVERTER = new CardDataConverter();	
  protected static final ConcurrentHashMapConverter COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_CONCURRENTHASHMAPCONVERTER = new ConcurrentHashMapConverter();

  @Override
  public CardInfo parse(JsonParser jsonParser) throws IOException {
    CardInfo instance = new CardInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input is skipped whole and returns null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the FIELD_NAME token to its value. skipChildren afterwards passes over any
      // nested value parseField left unread, including every field with an unknown name.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CardInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      instance.setCardDataMap(COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_CARDDATACONVERTER.parse(jsonParser));
    } else if ("id".equals(fieldName)) {
      instance.setId(jsonParser.getValueAsString(null));
    } else if ("instrumentation".equals(fieldName)) {
      instance.setInstrumentation(COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_CONCURRENTHASHMAPCONVERTER.parse(jsonParser));
    } else if ("modules".equals(fieldName)) {
      // A non-array value, JSON null included, sets the list to null. Each element is passed to
      // the LayoutIdentifier mapper while the parser sits on that element's first token.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LayoutIdentifier> list = new ArrayList<LayoutIdentifier>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_LAYOUTIDENTIFIER__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.setLayoutList(list);
      } else {
        instance.setLayoutList(null);
      }
    } else if ("metadata".equals(fieldName)) {
      // Each key is read with getText on its FIELD_NAME token before stepping to the value. A JSON
      // null is stored under its key, so the key survives, and a repeated key keeps its last
      // value. A non-object metadata value sets the map to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
              hashMap.put(key, null);
          } else {
              hashMap.put(key, COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.parse(jsonParser));
          }
        }
        instance.setMetadataMap(hashMap);
      } else {
        instance.setMetadataMap(null);
      }
    } else if ("ranking_arguments".equals(fieldName)) {
      instance.setRankingArguments(COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_CONCURRENTHASHMAPCONVERTER.parse(jsonParser));
    } else if ("region".equals(fieldName)) {
      // getValueAsString(null) yields null for JSON null and the text form of numbers and
      // booleans.
      instance.setRegion(jsonParser.getValueAsString(null));
    } else if ("renderEngine".equals(fieldName)) {
      instance.setRenderEngine(jsonParser.getValueAsString(null));
    } else if ("type".equals(fieldName)) {
      instance.setType(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(CardInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Fields with a converter pass their key name to the converter instead of writing it here.
    COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_CARDDATACONVERTER.serialize(object.getCardDataMap(), "data", true, jsonGenerator);
    // Plain string fields are left out when null rather than written as JSON null.
    if (object.getId() != null) {
      jsonGenerator.writeStringField("id", object.getId());
    }
    COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_CONCURRENTHASHMAPCONVERTER.serialize(object.getInstrumentation(), "instrumentation", true, jsonGenerator);
    List<LayoutIdentifier> lslocalModulesList = object.getLayoutList();
    // A null modules list writes no key. Null entries are dropped from the array, and each
    // remaining one is written as a full object.
    if (lslocalModulesList != null) {
      jsonGenerator.writeFieldName("modules");
      jsonGenerator.writeStartArray();
      for (LayoutIdentifier entry : lslocalModulesList) {
          if (entry != null) {
              COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_LAYOUTIDENTIFIER__JSONOBJECTMAPPER.serialize(entry, jsonGenerator, true);
          }
      }
      jsonGenerator.writeEndArray();
    }
    Map<String, Object> lslocalMetadataMap = object.getMetadataMap();
    // Keys whose values are null survive a round trip, since parseField stores JSON null under its
    // key.
    if (lslocalMetadataMap != null) {
      jsonGenerator.writeFieldName("metadata");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, Object> entry : lslocalMetadataMap.entrySet()) {
          // Writes the key before checking the value; a null value is written as a JSON null.
          jsonGenerator.writeFieldName(entry.getKey().toString());
          if (entry.getValue() != null) {
              COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.serialize(entry.getValue(), jsonGenerator, false);
          } else {
              jsonGenerator.writeNull();
          }
      }
      jsonGenerator.writeEndObject();
    }
    // getRankingArguments creates and stores an empty map when none was set, so serializing
    // changes the object and always passes a non-null map here.
    COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_CONCURRENTHASHMAPCONVERTER.serialize(object.getRankingArguments(), "ranking_arguments", true, jsonGenerator);
    if (object.getRegion() != null) {
      jsonGenerator.writeStringField("region", object.getRegion());
    }
    if (object.getRenderEngine() != null) {
      jsonGenerator.writeStringField("renderEngine", object.getRenderEngine());
    }
    if (object.getType() != null) {
      jsonGenerator.writeStringField("type", object.getType());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
