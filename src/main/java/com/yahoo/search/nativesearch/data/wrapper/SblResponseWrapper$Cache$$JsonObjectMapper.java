/*
 * Maps the "_cache" section, which carries one integer "ttl", between JSON and
 * SblResponseWrapper.Cache. It uses the same read loop and optional brace writing as the other
 * section mappers.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$Cache$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.Cache> {
  @Override
  public SblResponseWrapper.Cache parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.Cache instance = new SblResponseWrapper.Cache();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returning null here means ConfigData.mCache stays null when "_cache" is JSON null, rather
    // than becoming an object with ttl 0.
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
  public void parseField(SblResponseWrapper.Cache instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("ttl".equals(fieldName)) {
      instance.mTtl = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(SblResponseWrapper.Cache object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // ttl always appears in the output. With writeStartAndEnd false only the bare field is
    // written, for an enclosing object the caller has opened.
    jsonGenerator.writeNumberField("ttl", object.mTtl);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
