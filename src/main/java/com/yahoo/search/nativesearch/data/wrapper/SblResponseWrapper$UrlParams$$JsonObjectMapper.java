/*
 * Maps the "_urlParams" section, a "scheme" string and an integer "ssn", between JSON and
 * SblResponseWrapper.UrlParams. Unknown keys are read past. scheme is omitted from the output when
 * null, while ssn is always written.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$UrlParams$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.UrlParams> {
  @Override
  public SblResponseWrapper.UrlParams parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.UrlParams instance = new SblResponseWrapper.UrlParams();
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
  public void parseField(SblResponseWrapper.UrlParams instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("scheme".equals(fieldName)) {
      instance.mScheme = jsonParser.getValueAsString(null);
    }
    else if ("ssn".equals(fieldName)) {
      // ssn is coerced to an int: 3 and "3" both give 3, and null or non-numeric text gives 0, so
      // an absent ssn and an explicit 0 parse alike.
      instance.mSsn = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(SblResponseWrapper.UrlParams object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.mScheme != null) {
      jsonGenerator.writeStringField("scheme", object.mScheme);
    }
    // No null guard is needed here, as an int always has a value.
    jsonGenerator.writeNumberField("ssn", object.mSsn);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
