/*
 * Maps the VerticalGossip object, two strings under "path" and "pubid", which is shared by all
 * four fields of Vertical. parse reads both as text and ignores other keys, and serialize writes
 * each only when non-null.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$VerticalGossip$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.VerticalGossip> {
  @Override
  public ClientMetaResponseWrapper.VerticalGossip parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.VerticalGossip instance = new ClientMetaResponseWrapper.VerticalGossip();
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
  public void parseField(ClientMetaResponseWrapper.VerticalGossip instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("path".equals(fieldName)) {
      // A number is kept as its text and a JSON null as null; an object value yields null and is
      // then skipped by the parse loop.
      instance.path = jsonParser.getValueAsString(null);
    } else if ("pubid".equals(fieldName)) {
      instance.pubid = jsonParser.getValueAsString(null);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.VerticalGossip object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // false lets the fields be written into an object the caller has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.path != null) {
      jsonGenerator.writeStringField("path", object.path);
    }
    if (object.pubid != null) {
      jsonGenerator.writeStringField("pubid", object.pubid);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
