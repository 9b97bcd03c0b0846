/*
 * Maps the Sign object, two strings under "down" and "up", which is reached through the Finance
 * mapper. parse reads each value as text and ignores other keys, and serialize writes each only
 * when non-null.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Sign$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Sign> {
  @Override
  public ClientMetaResponseWrapper.Sign parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Sign instance = new ClientMetaResponseWrapper.Sign();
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
  public void parseField(ClientMetaResponseWrapper.Sign instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("down".equals(fieldName)) {
      // getValueAsString(null) also gives the text of a number, so "down": -1 reads as "-1", while
      // a JSON null stays null.
      instance.down = jsonParser.getValueAsString(null);
    } else if ("up".equals(fieldName)) {
      instance.up = jsonParser.getValueAsString(null);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.Sign object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null strings are left out, so a value parsed from JSON null is written back as an absent
    // key.
    if (object.down != null) {
      jsonGenerator.writeStringField("down", object.down);
    }
    if (object.up != null) {
      jsonGenerator.writeStringField("up", object.up);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
