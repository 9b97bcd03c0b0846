/*
 * Maps the "ads" section, a single integer "limit", between JSON and SblResponseWrapper.Ads. parse
 * loops over the object's keys, parseField keeps only "limit", and serialize writes it back.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$Ads$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.Ads> {
  @Override
  public SblResponseWrapper.Ads parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.Ads instance = new SblResponseWrapper.Ads();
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
  public void parseField(SblResponseWrapper.Ads instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("limit".equals(fieldName)) {
      // Jackson coerces the value, so a numeric string such as "5" gives 5, and a value that
      // cannot be read as a number gives 0.
      instance.mLimit = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(SblResponseWrapper.Ads object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Written even when zero, since an int field has no unset state; a missing "limit" therefore
    // comes back out as 0.
    jsonGenerator.writeNumberField("limit", object.mLimit);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
