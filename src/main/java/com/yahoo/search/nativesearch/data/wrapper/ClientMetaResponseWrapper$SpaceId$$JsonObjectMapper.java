/*
 * Maps ClientMetaResponseWrapper.SpaceId to and from a JSON object with two numeric members,
 * "android" and "offset". parse stores each one through parseField using Jackson's long coercion.
 * serialize reads the values back through getAndroid and getOffset and always writes both keys.
 */
package com.yahoo.search.nativesearch.data.wrapper;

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
      // Keeps the member loop aligned when a value is an object or array that parseField did not
      // read.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.SpaceId instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("android".equals(fieldName)) {
      // getValueAsLong coerces the value: 42 and "42" both give 42, 3.7 is truncated to 3, and
      // JSON null or text it cannot parse gives 0. The "offset" branch applies the same rule.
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
    // Both numbers are written unconditionally, whatever the getters return.
    jsonGenerator.writeNumberField("android", object.getAndroid());
    jsonGenerator.writeNumberField("offset", object.getOffset());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
