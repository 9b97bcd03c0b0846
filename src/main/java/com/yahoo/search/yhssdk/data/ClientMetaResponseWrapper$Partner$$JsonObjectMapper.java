/*
 * Maps the Partner object, two strings under the keys "hsimp" and "hspart", for the
 * SearchClientMeta mapper's partner field. parse reads each string and ignores other keys.
 * serialize writes each only when non-null, so a missing key and a JSON null both come back out as
 * an absent key.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Partner$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Partner> {
  @Override
  public ClientMetaResponseWrapper.Partner parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Partner instance = new ClientMetaResponseWrapper.Partner();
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
  public void parseField(ClientMetaResponseWrapper.Partner instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("hsimp".equals(fieldName)) {
      // A JSON number is taken as its text and a null as null; an object or array value gives null
      // and is then skipped by the parse loop.
      instance.hsimp = jsonParser.getValueAsString(null);
    } else if ("hspart".equals(fieldName)) {
      instance.hspart = jsonParser.getValueAsString(null);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.Partner object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // false lets a caller add these fields to an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.hsimp != null) {
      jsonGenerator.writeStringField("hsimp", object.hsimp);
    }
    if (object.hspart != null) {
      jsonGenerator.writeStringField("hspart", object.hspart);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
