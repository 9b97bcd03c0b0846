/*
 * Converts the "response" object inside a SearchResponseWrapper and passes its three keys to other
 * mappers: "search" to CardResponse, "config" to Config and "debug" to Debug. parse expects the
 * parser on, or just before, an object's opening brace. It walks the object key by key through
 * parseField and returns null for any value that is not an object. serialize uses the same keys as
 * parseField, so a parsed Response that is written again keeps its key names, minus any whose
 * field was null.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.search.nativesearch.data.wrapper.SearchResponseWrapper.Config;
import com.yahoo.search.nativesearch.data.wrapper.SearchResponseWrapper.Debug;
import com.yahoo.search.nativesearch.data.wrapper.SearchResponseWrapper.Response;

import java.io.IOException;

public final class SearchResponseWrapper$Response$$JsonObjectMapper extends JsonMapper<Response> {
  /**
   * These mappers are fetched once from LoganSquare when the class loads. This CardResponse mapper
   * is for the same type the wrapper reads under its top-level "items" key.
   */
  private static final JsonMapper<CardResponse> COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_CARDRESPONSE__JSONOBJECTMAPPER = LoganSquare.mapperFor(CardResponse.class);
  private static final JsonMapper<Debug> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SEARCHRESPONSEWRAPPER_DEBUG__JSONOBJECTMAPPER = LoganSquare.mapperFor(Debug.class);
  private static final JsonMapper<Config> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SEARCHRESPONSEWRAPPER_CONFIG__JSONOBJECTMAPPER = LoganSquare.mapperFor(Config.class);

  @Override
  public Response parse(JsonParser jsonParser) throws IOException {
    Response instance = new Response();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token, and the loop ends when the token after a value is
    // this object's END_OBJECT; an empty object {} returns a Response whose three fields are null.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      // Nested parse calls find a current token already set, so they skip the null check and begin
      // on this value's START_OBJECT.
      parseField(instance, fieldName, jsonParser);
      // An unknown key leaves its value unread, and this skip moves past it; after a nested value
      // has been parsed, the parser is already on its END_OBJECT and nothing is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Response instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("search".equals(fieldName)) {
      instance.cardResponse = COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_CARDRESPONSE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("config".equals(fieldName)) {
      // A "config" value that is not an object, such as null, leaves config null, because the
      // Config mapper returns null in that case.
      instance.config = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SEARCHRESPONSEWRAPPER_CONFIG__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("debug".equals(fieldName)) {
      instance.debugObject = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SEARCHRESPONSEWRAPPER_DEBUG__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(Response object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.cardResponse != null) {
      jsonGenerator.writeFieldName("search");
      // true makes the nested mapper write its own braces after the key written just above.
      COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_CARDRESPONSE__JSONOBJECTMAPPER.serialize(object.cardResponse, jsonGenerator, true);
    }
    if (object.config != null) {
      jsonGenerator.writeFieldName("config");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SEARCHRESPONSEWRAPPER_CONFIG__JSONOBJECTMAPPER.serialize(object.config, jsonGenerator, true);
    }
    if (object.debugObject != null) {
      jsonGenerator.writeFieldName("debug");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SEARCHRESPONSEWRAPPER_DEBUG__JSONOBJECTMAPPER.serialize(object.debugObject, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
