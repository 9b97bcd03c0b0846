/*
 * Maps the DataAPIFeatures object, whose single recognised key is "article-query", a hyphenated
 * JSON name bound to the articleQuery field. parse iterates keys and ignores the others, and
 * serialize emits the key only when the flag is set.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$DataAPIFeatures$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.DataAPIFeatures> {
  @Override
  public ClientMetaResponseWrapper.DataAPIFeatures parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.DataAPIFeatures instance = new ClientMetaResponseWrapper.DataAPIFeatures();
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
  public void parseField(ClientMetaResponseWrapper.DataAPIFeatures instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("article-query".equals(fieldName)) {
      // A JSON null is kept as null rather than false, so the boxed field distinguishes absent or
      // null from an explicit false.
      if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
        instance.articleQuery = null;
      } else {
        instance.articleQuery = jsonParser.getValueAsBoolean();
      }
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.DataAPIFeatures object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.articleQuery != null) {
      // Writes the same hyphenated name that parseField matches, so a round trip keeps the key; a
      // null flag omits it.
      jsonGenerator.writeBooleanField("article-query", object.articleQuery);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
