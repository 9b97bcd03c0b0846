/*
 * Maps the "response" object to and from Response, which holds two nested objects, "gossip" and
 * "status". Each nested object is parsed and written by its own mapper, looked up through
 * LoganSquare. As in the other mappers here, the parse loop positions on each value, lets
 * parseField consume it, then skips anything left, so unknown keys are ignored.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SearchGatewayResponseWrapper$Response$$JsonObjectMapper extends JsonMapper<SearchGatewayResponseWrapper.Response> {
  /**
   * Both lookups happen once at class load and are reused across all calls.
   */
  private static final JsonMapper<SearchGatewayResponseWrapper.Status> STATUS__JSONOBJECTMAPPER = LoganSquare.mapperFor(SearchGatewayResponseWrapper.Status.class);
  private static final JsonMapper<SearchGatewayResponseWrapper.Gossip> GOSSIP__JSONOBJECTMAPPER = LoganSquare.mapperFor(SearchGatewayResponseWrapper.Gossip.class);
  
  @Override
  public SearchGatewayResponseWrapper.Response parse(JsonParser jsonParser) throws IOException {
    SearchGatewayResponseWrapper.Response instance = new SearchGatewayResponseWrapper.Response();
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
  public void parseField(SearchGatewayResponseWrapper.Response instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("gossip".equals(fieldName)) {
      // The Gossip mapper returns null for a non-object value, so "gossip": "x" clears mGossip
      // rather than failing; a repeated key replaces the earlier result.
      instance.mGossip = GOSSIP__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("status".equals(fieldName)) {
      // Same rule for status: only an object produces a Status instance.
      instance.mStatus = STATUS__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(SearchGatewayResponseWrapper.Response object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Output order is gossip then status whatever the input order was, and a null field omits its
    // key rather than writing null.
    if (object.mGossip != null) {
      jsonGenerator.writeFieldName("gossip");
      GOSSIP__JSONOBJECTMAPPER.serialize(object.mGossip, jsonGenerator, true);
    }
    if (object.mStatus != null) {
      jsonGenerator.writeFieldName("status");
      STATUS__JSONOBJECTMAPPER.serialize(object.mStatus, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
