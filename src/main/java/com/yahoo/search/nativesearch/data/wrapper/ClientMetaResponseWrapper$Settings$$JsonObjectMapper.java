/*
 * Reads and writes ClientMetaResponseWrapper.Settings as a JSON object with one boolean member,
 * "searchHistoryEnabled". parse walks the members and lets parseField store the recognised one.
 * serialize always writes that member.
 */
package com.yahoo.search.nativesearch.data.wrapper;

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
      // Skips object or array values under unknown names so the loop stays on this object's
      // members.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.Settings instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("searchHistoryEnabled".equals(fieldName)) {
      // No null check here, unlike the Pivots flags: JSON null, a missing conversion or an object
      // value all read as false, while "true" or a nonzero number reads as true.
      instance.searchHistoryEnabled = jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.Settings object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Written unconditionally, so the output always contains the key even if the input lacked it.
    jsonGenerator.writeBooleanField("searchHistoryEnabled", object.searchHistoryEnabled);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
