/*
 * Maps the NamedFeatures object, which holds two strings under the keys "name" and "query", to and
 * from JSON. ClientMeta's mapper calls it for each element of its namedFeatures array, so parse
 * must leave the parser on the element's closing brace, which the key loop does.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$NamedFeatures$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.NamedFeatures> {
  @Override
  public ClientMetaResponseWrapper.NamedFeatures parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.NamedFeatures instance = new ClientMetaResponseWrapper.NamedFeatures();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null element in the enclosing array lands here and returns null, giving a null entry
    // in that array.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested structures under unknown keys so the loop reaches END_OBJECT for this
      // element.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.NamedFeatures instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("name".equals(fieldName)) {
      // A JSON null, object or array value leaves name as null.
      instance.name = jsonParser.getValueAsString(null);
    } else if ("query".equals(fieldName)) {
      instance.query = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.NamedFeatures object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd set to false, only the two keys are written, into an object the caller
    // has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null strings are left out, so an element with neither string set is written as {}.
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.query != null) {
      jsonGenerator.writeStringField("query", object.query);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
