/*
 * Maps the "meta" section, two optional strings "partner" and "trackId", between JSON and
 * SblResponseWrapper.Meta. Keys other than these two are read past and dropped, so they do not
 * survive a round trip through parse and serialize.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$Meta$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.Meta> {
  @Override
  public SblResponseWrapper.Meta parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.Meta instance = new SblResponseWrapper.Meta();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A meta value of null yields null here, rather than an object with both fields null.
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
  public void parseField(SblResponseWrapper.Meta instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("partner".equals(fieldName)) {
      // Scalars are kept as text, so a numeric trackId such as 42 becomes "42"; null, objects and
      // arrays give null.
      instance.mPartner = jsonParser.getValueAsString(null);
    }
    else if ("trackId".equals(fieldName)) {
      instance.mTrackId = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(SblResponseWrapper.Meta object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // partner is written before trackId, and each only when it is non-null.
    if (object.mPartner != null) {
      jsonGenerator.writeStringField("partner", object.mPartner);
    }
    if (object.mTrackId != null) {
      jsonGenerator.writeStringField("trackId", object.mTrackId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
