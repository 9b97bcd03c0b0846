/*
 * Maps BroadwayStylesMap to and from JSON without carrying any field. parse accepts an object and
 * walks its fields, but parseField reads none of them, and serialize writes at most an empty
 * object.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class BroadwayStylesMap$$JsonObjectMapper extends JsonMapper<BroadwayStylesMap> {

  @Override
  public BroadwayStylesMap parse(JsonParser jsonParser) throws IOException {
    BroadwayStylesMap instance = new BroadwayStylesMap();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input is skipped and returns null, while any object, whatever it contains,
    // returns a fresh default BroadwayStylesMap.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Because parseField consumes nothing, this skip is what moves past each field's nested
      // object or array.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(BroadwayStylesMap instance, String fieldName, JsonParser jsonParser) throws IOException {
  }

  @Override
  public void serialize(BroadwayStylesMap object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd true the output is {}; with false nothing is written at all.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
