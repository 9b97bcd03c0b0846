/*
 * Maps the Tsrc object, a single string stored under the JSON key "default" and bound to the field
 * defaultValue, so the JSON name and the field name differ.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Tsrc$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Tsrc> {
  @Override
  public ClientMetaResponseWrapper.Tsrc parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Tsrc instance = new ClientMetaResponseWrapper.Tsrc();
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
  public void parseField(ClientMetaResponseWrapper.Tsrc instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("default".equals(fieldName)) {
      // Only the key "default" matches; a key spelled defaultValue is ignored.
      instance.defaultValue = jsonParser.getValueAsString(null);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.Tsrc object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Reads through getDefaultValue, which returns the field as is; a null value omits the key.
    if (object.getDefaultValue() != null) {
      jsonGenerator.writeStringField("default", object.getDefaultValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
