/*
 * Converts the top-level search payload between JSON and SearchResponseWrapper by reading and
 * writing Jackson tokens under LoganSquare's JsonMapper contract. parse walks the keys of one
 * object and hands each key to parseField. parseField fills the matching field and passes "items"
 * and "response" to the mappers for CardResponse and Response. serialize writes the same three
 * keys back and leaves out null fields, and parse skips unknown keys.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.search.nativesearch.data.wrapper.SearchResponseWrapper.Response;

import java.io.IOException;

public final class SearchResponseWrapper$$JsonObjectMapper extends JsonMapper<SearchResponseWrapper> {
  /**
   * The nested mappers are looked up once when the class loads and are shared by every call; the
   * Response mapper in turn reaches the Config and Debug mappers.
   */
  private static final JsonMapper<CardResponse> COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_CARDRESPONSE__JSONOBJECTMAPPER = LoganSquare.mapperFor(CardResponse.class);
  private static final JsonMapper<Response> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SEARCHRESPONSEWRAPPER_RESPONSE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Response.class);

  @Override
  public SearchResponseWrapper parse(JsonParser jsonParser) throws IOException {
    SearchResponseWrapper instance = new SearchResponseWrapper();
    // A parser that has not been advanced has no current token, so this steps onto the first one;
    // a parser already placed by an enclosing mapper stays where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as a JSON null or an array, is skipped whole and yields
    // null rather than an empty wrapper.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a known nested value the parser sits on that value's closing token, where skipping
      // does nothing; for an unknown key with an object or array value, this skips the whole value
      // so the next nextToken lands on the following key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SearchResponseWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("items".equals(fieldName)) {
      instance.cardResponse = COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_CARDRESPONSE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("q".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null or a nested structure and the text form
      // of any other scalar, so "q": 7 is stored as "7".
      instance.gossipQuery = jsonParser.getValueAsString(null);
    } else if ("response".equals(fieldName)) {
      instance.response = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SEARCHRESPONSEWRAPPER_RESPONSE__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(SearchResponseWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these keys into an object it has already opened; the
    // nested values below are always written with their own braces.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.cardResponse != null) {
      jsonGenerator.writeFieldName("items");
      COM_YAHOO_MOBILE_ANDROID_BROADWAY_MODEL_CARDRESPONSE__JSONOBJECTMAPPER.serialize(object.cardResponse, jsonGenerator, true);
    }
    if (object.gossipQuery != null) {
      jsonGenerator.writeStringField("q", object.gossipQuery);
    }
    if (object.response != null) {
      jsonGenerator.writeFieldName("response");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SEARCHRESPONSEWRAPPER_RESPONSE__JSONOBJECTMAPPER.serialize(object.response, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
