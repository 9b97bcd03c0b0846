/*
 * Maps the "_buckets" section, two optional strings "Ad" and "Sa", between JSON and
 * SblResponseWrapper.Buckets. Key matching is case-sensitive, so "ad" or "sa" would be ignored as
 * unknown keys.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$Buckets$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.Buckets> {
  @Override
  public SblResponseWrapper.Buckets parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.Buckets instance = new SblResponseWrapper.Buckets();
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
  public void parseField(SblResponseWrapper.Buckets instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("Ad".equals(fieldName)) {
      // getValueAsString(null) gives the text of a string or other scalar, such as "3" for the
      // number 3, and null for JSON null, an object or an array.
      instance.mAd = jsonParser.getValueAsString(null);
    }
    else if ("Sa".equals(fieldName)) {
      instance.mSa = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(SblResponseWrapper.Buckets object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null string is left out rather than written as JSON null, so parsing the output restores
    // the same null.
    if (object.mAd != null) {
      jsonGenerator.writeStringField("Ad", object.mAd);
    }
    if (object.mSa != null) {
      jsonGenerator.writeStringField("Sa", object.mSa);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
