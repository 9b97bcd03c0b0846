/*
 * Maps the "cards" section, four boolean flags named images, local, news and video, between JSON
 * and SblResponseWrapper.Cards. parse reads whichever flags are present and leaves the rest at
 * false. serialize always writes all four, so a sparse input comes back out with every flag
 * spelled out.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$Cards$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.Cards> {
  @Override
  public SblResponseWrapper.Cards parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.Cards instance = new SblResponseWrapper.Cards();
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
  public void parseField(SblResponseWrapper.Cards instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("images".equals(fieldName)) {
      // getValueAsBoolean treats a true token, a nonzero integer or the string "true" as true;
      // anything else, including null, reads as false.
      instance.mImages = jsonParser.getValueAsBoolean();
    }
    else if ("local".equals(fieldName)) {
      instance.mLocal = jsonParser.getValueAsBoolean();
    }
    else if ("news".equals(fieldName)) {
      instance.mNews = jsonParser.getValueAsBoolean();
    }
    else if ("video".equals(fieldName)) {
      instance.mVideo = jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(SblResponseWrapper.Cards object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Output order is fixed by these calls, not by the key order of the input.
    jsonGenerator.writeBooleanField("images", object.mImages);
    jsonGenerator.writeBooleanField("local", object.mLocal);
    jsonGenerator.writeBooleanField("news", object.mNews);
    jsonGenerator.writeBooleanField("video", object.mVideo);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
