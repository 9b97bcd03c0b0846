/*
 * Maps the object holding baseURL, excludeHeaders, experience and market between JSON and
 * AndroidParams. parse loops over keys and hands each to parseField, which reads the strings
 * directly and builds excludeHeaders from a JSON array. serialize writes back only non-null
 * values, so an absent key and a JSON null come out the same way.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class ClientMetaResponseWrapper$AndroidParams$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.AndroidParams> {
  @Override
  public ClientMetaResponseWrapper.AndroidParams parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.AndroidParams instance = new ClientMetaResponseWrapper.AndroidParams();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null, a scalar or an array here makes the result null; skipChildren steps over an
    // array so the caller's parser stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For an unknown key whose value is an object or array, this skips to the closing token so
      // the loop next sees a key; after a scalar it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.AndroidParams instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("baseURL".equals(fieldName)) {
      instance.baseURL = jsonParser.getValueAsString(null);
    } else if ("excludeHeaders".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> values1 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element is taken as its string text: a null element becomes a null entry and a
          // number becomes its text, so ["a", null, 5] gives {"a", null, "5"}.
          values1.add(jsonParser.getValueAsString(null));
        }
        instance.excludeHeaders = values1.toArray(new String[values1.size()]);
      } else {
        // Any non-array value, such as null or a single string, sets the field to null instead of
        // wrapping the value.
        instance.excludeHeaders = null;
      }
    } else if ("experience".equals(fieldName)) {
      instance.experience = jsonParser.getValueAsString(null);
    } else if ("market".equals(fieldName)) {
      instance.market = jsonParser.getValueAsString(null);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.AndroidParams object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.baseURL != null) {
      jsonGenerator.writeStringField("baseURL", object.baseURL);
    }
    String[] lparam1 = object.excludeHeaders;
    if (lparam1 != null) {
      jsonGenerator.writeFieldName("excludeHeaders");
      jsonGenerator.writeStartArray();
      
      // Null entries are dropped on output, so {"a", null} is written as ["a"].
      for (String _item : lparam1) {
        if (_item != null) {
          jsonGenerator.writeString(_item);
        }
      }
      
      jsonGenerator.writeEndArray();
    }
    if (object.experience != null) {
      jsonGenerator.writeStringField("experience", object.experience);
    }
    if (object.market != null) {
      jsonGenerator.writeStringField("market", object.market);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
