/*
 * Maps CardData to and from JSON without carrying any field. parse requires an object and walks
 * its fields while parseField reads none of them, and serialize writes at most an empty object.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CardData$$JsonObjectMapper extends JsonMapper<CardData> {

  @Override
  public CardData parse(JsonParser jsonParser) throws IOException {
    CardData instance = new CardData();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value is skipped and returns null; any object returns a new default CardData.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // This skip is what steps over each field's nested object or array, since parseField
      // consumes nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CardData instance, String fieldName, JsonParser jsonParser) throws IOException {
  }

  @Override
  public void serialize(CardData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false nothing is written.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
