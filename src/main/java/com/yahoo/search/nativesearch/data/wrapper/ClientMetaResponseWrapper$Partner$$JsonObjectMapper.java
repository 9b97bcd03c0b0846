/*
 * Converts between a JSON object with the string members "hsimp" and "hspart" and a
 * ClientMetaResponseWrapper.Partner, using Jackson's streaming parser and generator. parse walks
 * the object's members and hands each value to parseField. serialize writes back only the fields
 * that are non-null.
 */
package com.yahoo.search.nativesearch.data.wrapper;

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
    // Any other value, such as JSON null, a string or an array, yields null instead of a Partner;
    // skipChildren consumes an array whole so the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a member name, steps onto its value and lets parseField store it.
    // skipChildren then skips an object or array value that parseField left unread, such as one
    // under an unknown name, so the next nextToken lands on the following name or the closing
    // brace.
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
      // getValueAsString(null) gives null for a JSON null and for an object or array value;
      // numbers and booleans come back as text, so 5 is stored as "5".
      instance.hsimp = (String) (jsonParser.getValueAsString(null));
    } else if ("hspart".equals(fieldName)) {
      instance.hspart = (String) (jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.Partner object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, the caller has already opened the enclosing object and only these fields are
    // written into it.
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
