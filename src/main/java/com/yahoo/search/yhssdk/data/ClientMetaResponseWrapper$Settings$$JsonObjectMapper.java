/*
 * Maps the Settings object, whose one recognised key, "searchHistoryEnabled", is a primitive
 * boolean. parse reads it and ignores other keys, and serialize always writes it.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Settings$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Settings> {
  @Override
  public ClientMetaResponseWrapper.Settings parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Settings instance = new ClientMetaResponseWrapper.Settings();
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
  public void parseField(ClientMetaResponseWrapper.Settings instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("searchHistoryEnabled".equals(fieldName)) {
      // A JSON null or absent key leaves false, while the string "true" or a nonzero number reads
      // as true.
      instance.searchHistoryEnabled = jsonParser.getValueAsBoolean();
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.Settings object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Written even when the input lacked the key, so {} round-trips to
    // {"searchHistoryEnabled":false}.
    jsonGenerator.writeBooleanField("searchHistoryEnabled", object.searchHistoryEnabled);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
