/*
 * Maps one NamedFeatures entry, a pair of strings under "name" and "query". The ClientMeta mapper
 * uses it for each element of its namedFeatures array. parse ignores other keys, and serialize
 * omits null strings.
 */
package com.yahoo.search.yhssdk.data;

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
    // A null array element arrives here as VALUE_NULL and returns null, which the ClientMeta
    // mapper adds as a null entry.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any unknown object or array value so the loop stops on the element's own END_OBJECT,
      // keeping the caller's array loop in step.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.NamedFeatures instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("query".equals(fieldName)) {
      instance.query = jsonParser.getValueAsString(null);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.NamedFeatures object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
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
