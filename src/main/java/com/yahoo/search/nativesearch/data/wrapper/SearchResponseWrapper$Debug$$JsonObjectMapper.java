/*
 * Maps the debug block of a response, which holds two string keys, to and from Debug. parse
 * accepts only an object and returns null for anything else. It copies "AvengersDebugInfo" into
 * debugUrl and "KVCRequestLink" into kvcRequest, and skips other keys. serialize writes each key
 * only when its field is non-null, so an empty Debug becomes {}.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.search.nativesearch.data.wrapper.SearchResponseWrapper.Debug;

import java.io.IOException;

public final class SearchResponseWrapper$Debug$$JsonObjectMapper extends JsonMapper<Debug> {
  @Override
  public Debug parse(JsonParser jsonParser) throws IOException {
    Debug instance = new Debug();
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
  public void parseField(Debug instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("AvengersDebugInfo".equals(fieldName)) {
      // Values arrive as text: a JSON null gives null, and a number or boolean gives its text
      // form.
      instance.debugUrl = jsonParser.getValueAsString(null);
    } else if ("KVCRequestLink".equals(fieldName)) {
      instance.kvcRequest = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Debug object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the two fields are appended to whatever object the generator is currently
    // writing.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.debugUrl != null) {
      jsonGenerator.writeStringField("AvengersDebugInfo", object.debugUrl);
    }
    if (object.kvcRequest != null) {
      jsonGenerator.writeStringField("KVCRequestLink", object.kvcRequest);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
