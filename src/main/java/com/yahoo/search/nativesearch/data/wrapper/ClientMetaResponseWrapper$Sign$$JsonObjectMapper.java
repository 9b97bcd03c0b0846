/*
 * Converts between ClientMetaResponseWrapper.Sign and a JSON object with two string members,
 * "down" and "up". parse iterates the members, and parseField stores recognised ones as text,
 * falling back to null. serialize writes each string only when it is non-null.
 */
package com.yahoo.search.nativesearch.data.wrapper;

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
    // A non-object input produces null instead of an empty Sign.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over object or array values that parseField did not read, whether under an unknown
      // name or under "down" or "up".
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.Sign instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("down".equals(fieldName)) {
      // getValueAsString(null) returns null for JSON null, objects and arrays, and text for
      // scalars, so true becomes "true". The "up" branch below behaves the same way.
      instance.down = (String) (jsonParser.getValueAsString(null));
    } else if ("up".equals(fieldName)) {
      instance.up = (String) (jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.Sign object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null field is left out rather than written as JSON null.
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
