/*
 * Maps the "settings" section, a boolean debug flag and an optional safeSearch string, between
 * JSON and SblResponseWrapper.Settings. parse reads the two keys by exact name and ignores the
 * rest. serialize always writes debug but writes safeSearch only when it is set.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$Settings$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.Settings> {
  @Override
  public SblResponseWrapper.Settings parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.Settings instance = new SblResponseWrapper.Settings();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A null settings value becomes null here, not a Settings object holding defaults.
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
  public void parseField(SblResponseWrapper.Settings instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("debug".equals(fieldName)) {
      instance.mDebug = jsonParser.getValueAsBoolean();
    }
    else if ("safeSearch".equals(fieldName)) {
      // safeSearch is kept as the text given; a number or boolean turns into its textual form,
      // such as "true".
      instance.mSafeSearch = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(SblResponseWrapper.Settings object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // With no "debug" key in the input, the flag stays false and is written out as false.
    jsonGenerator.writeBooleanField("debug", object.mDebug);
    if (object.mSafeSearch != null) {
      jsonGenerator.writeStringField("safeSearch", object.mSafeSearch);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
