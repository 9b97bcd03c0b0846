/*
 * Maps the SpaceId object, two long values under "android" and "offset", for ClientMeta.spaceid.
 * parse reads both as longs and ignores other keys, and serialize always writes both through their
 * getters.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$SpaceId$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.SpaceId> {
  @Override
  public ClientMetaResponseWrapper.SpaceId parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.SpaceId instance = new ClientMetaResponseWrapper.SpaceId();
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
  public void parseField(ClientMetaResponseWrapper.SpaceId instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("android".equals(fieldName)) {
      // getValueAsLong parses numeric strings, so "123" becomes 123L, and leaves 0 for a JSON null
      // or non-numeric text.
      instance.android = jsonParser.getValueAsLong();
    } else if ("offset".equals(fieldName)) {
      instance.offset = jsonParser.getValueAsLong();
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.SpaceId object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Both values are primitives and are always written, so a key missing on input comes back as
    // 0.
    jsonGenerator.writeNumberField("android", object.getAndroid());
    jsonGenerator.writeNumberField("offset", object.getOffset());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
