/*
 * Maps the "searchAssist" section, an integer limit plus three boolean flags, between JSON and
 * SblResponseWrapper.SearchAssist. Only these four keys are read, and Jackson coerces each value
 * into the field's primitive type. Since primitives cannot be null, all four are always written
 * back.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$SearchAssist$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.SearchAssist> {
  @Override
  public SblResponseWrapper.SearchAssist parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.SearchAssist instance = new SblResponseWrapper.SearchAssist();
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
  public void parseField(SblResponseWrapper.SearchAssist instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("limit".equals(fieldName)) {
      // A fractional value is truncated, so 7.9 becomes 7; text that is not a number gives 0.
      instance.mLimit = jsonParser.getValueAsInt();
    }
    else if ("searchHistory".equals(fieldName)) {
      // A nonzero integer or the string "true" counts as true; a missing key leaves false.
      instance.mSearchHistory = jsonParser.getValueAsBoolean();
    }
    else if ("showApps".equals(fieldName)) {
      instance.mShowApps = jsonParser.getValueAsBoolean();
    }
    else if ("showContacts".equals(fieldName)) {
      instance.mShowContacts = jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(SblResponseWrapper.SearchAssist object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Output is always limit, searchHistory, showApps, showContacts in that order, which differs
    // from the model's declaration order.
    jsonGenerator.writeNumberField("limit", object.mLimit);
    jsonGenerator.writeBooleanField("searchHistory", object.mSearchHistory);
    jsonGenerator.writeBooleanField("showApps", object.mShowApps);
    jsonGenerator.writeBooleanField("showContacts", object.mShowContacts);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
