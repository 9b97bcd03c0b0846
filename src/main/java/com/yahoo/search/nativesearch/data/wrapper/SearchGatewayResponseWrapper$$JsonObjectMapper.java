/*
 * Converts the top-level gateway response JSON object to and from a SearchGatewayResponseWrapper,
 * reading and writing only its "response" key. The nested object is passed to the Response mapper
 * obtained from LoganSquare. parse walks the object's keys, hands each value to parseField, then
 * skips anything parseField left unconsumed. serialize writes the key only when the field is
 * non-null.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SearchGatewayResponseWrapper$$JsonObjectMapper extends JsonMapper<SearchGatewayResponseWrapper> {
  /**
   * Looked up once when the class loads and shared by every parse and serialize call.
   */
  private static final JsonMapper<SearchGatewayResponseWrapper.Response> RESPONSE__JSONOBJECTMAPPER = LoganSquare.mapperFor(SearchGatewayResponseWrapper.Response.class);
  
  @Override
  public SearchGatewayResponseWrapper parse(JsonParser jsonParser) throws IOException {
    SearchGatewayResponseWrapper instance = new SearchGatewayResponseWrapper();
    // A fresh parser has no current token yet, so it is advanced once; a parser already sitting on
    // START_OBJECT is used as is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, such as a JSON null or an array, is skipped whole and yields null
    // rather than an empty wrapper.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Consumes the value of an unknown key if it is an object or array; after a parsed value or
      // a scalar this does nothing, so the loop always resumes at the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SearchGatewayResponseWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("response".equals(fieldName)) {
      instance.mResponse = RESPONSE__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(SearchGatewayResponseWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.mResponse != null) {
      jsonGenerator.writeFieldName("response");
      RESPONSE__JSONOBJECTMAPPER.serialize(object.mResponse, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
