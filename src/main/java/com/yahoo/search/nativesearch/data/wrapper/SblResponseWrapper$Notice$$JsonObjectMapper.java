/*
 * Maps the "_notice" section, an optional "message" string and an integer "ttl", between JSON and
 * SblResponseWrapper.Notice. The two fields are treated differently on output: message is dropped
 * when null, while ttl is always written.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$Notice$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.Notice> {
  @Override
  public SblResponseWrapper.Notice parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.Notice instance = new SblResponseWrapper.Notice();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Returns null for a non-object notice, so the caller's field stays null.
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
  public void parseField(SblResponseWrapper.Notice instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("message".equals(fieldName)) {
      instance.mMessage = jsonParser.getValueAsString(null);
    }
    else if ("ttl".equals(fieldName)) {
      // Numeric strings are coerced, so "ttl":"60" sets 60; a missing key leaves the int default
      // of 0.
      instance.mTtl = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(SblResponseWrapper.Notice object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.mMessage != null) {
      jsonGenerator.writeStringField("message", object.mMessage);
    }
    // Because ttl is always written, a notice parsed from {"message":"x"} serializes as
    // {"message":"x","ttl":0}.
    jsonGenerator.writeNumberField("ttl", object.mTtl);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
