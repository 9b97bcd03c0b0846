/*
 * Reads and writes ClientMetaResponseWrapper.AndroidParams, mapping the keys baseURL,
 * excludeHeaders, experience and market. Keys not in that set are ignored. parse follows the same
 * loop as the other mappers: move onto the opening brace, hand each value to parseField, then
 * skipChildren. That last step passes over objects left unread, either under unknown keys or where
 * a string was expected. serialize writes each non-null field, so a round trip drops any key that
 * was null or missing.
 */
package com.yahoo.search.nativesearch.data.wrapper;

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
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.AndroidParams instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("baseURL".equals(fieldName)) {
      // With a null default, a JSON null leaves the field null.
      instance.baseURL = jsonParser.getValueAsString(null);
    } else if ("excludeHeaders".equals(fieldName)) {
      // Only a JSON array fills the field; any other value, including null, sets it to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> headers = new ArrayList<String>();
        // Walks the array element by element; a JSON null element is stored as a null entry.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          headers.add(jsonParser.getValueAsString(null));
        }
        // The list is copied into an array of exactly its size, so [] becomes a zero-length array,
        // not null.
        instance.excludeHeaders = headers.toArray(new String[headers.size()]);
      } else {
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
    String[] excludeHeaders = object.excludeHeaders;
    // A null array omits the key entirely, while a zero-length array is written as [].
    if (excludeHeaders != null) {
      jsonGenerator.writeFieldName("excludeHeaders");
      jsonGenerator.writeStartArray();
      for(String header : excludeHeaders) {
        // Null entries are dropped on write, so ["a", null, "b"] is written back as ["a","b"].
        if (header != null) {
          jsonGenerator.writeString(header);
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
