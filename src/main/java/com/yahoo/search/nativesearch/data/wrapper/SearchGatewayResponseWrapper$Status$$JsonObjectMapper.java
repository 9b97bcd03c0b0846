/*
 * Reads and writes Status, a pair of string fields "code" and "message", with no nested mappers.
 * Keys are matched exactly and case-sensitively. Every other key, including nested objects and
 * arrays, is skipped by the parse loop.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SearchGatewayResponseWrapper$Status$$JsonObjectMapper extends JsonMapper<SearchGatewayResponseWrapper.Status> {
  
  @Override
  public SearchGatewayResponseWrapper.Status parse(JsonParser jsonParser) throws IOException {
    SearchGatewayResponseWrapper.Status instance = new SearchGatewayResponseWrapper.Status();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returning null here is what leaves Response.mStatus unset when "status" is not an object.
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
  public void parseField(SearchGatewayResponseWrapper.Status instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("code".equals(fieldName)) {
      // The code is kept as text: a numeric 200 is stored as "200" and written back as the string
      // "200", not the number.
      instance.mCode = jsonParser.getValueAsString(null);
    } else if ("message".equals(fieldName)) {
      instance.mMessage = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(SearchGatewayResponseWrapper.Status object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out entirely instead of being written as JSON null.
    if (object.mCode != null) {
      jsonGenerator.writeStringField("code", object.mCode);
    }
    if (object.mMessage != null) {
      jsonGenerator.writeStringField("message", object.mMessage);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
