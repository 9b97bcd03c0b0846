/*
 * Converts the top-level client-meta JSON object to and from a ClientMetaResponseWrapper, reading
 * and writing only its "response" key. The nested Response value is handed to the Response mapper
 * obtained from LoganSquare. parse moves onto the opening brace, then loops over each key, passing
 * its value to parseField. After each key it calls skipChildren, so values of unrecognised keys
 * are passed over. serialize writes "response" only when it is non-null.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper> {
  /**
   * Looked up once when the class loads and shared by parse and serialize for the nested object.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.Response> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_RESPONSE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Response.class);

  @Override
  public ClientMetaResponseWrapper parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper instance = new ClientMetaResponseWrapper();
    // A parser that has not been advanced yet has no current token, so it is stepped once before
    // the object check below.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as an array or a scalar, is skipped whole and yields null
    // rather than an empty wrapper.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Advances from the key to its value so parseField starts on the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested content when an unknown key holds an object or array; after a scalar or a
      // fully parsed object it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("response".equals(fieldName)) {
      instance.response = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_RESPONSE__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.response != null) {
      jsonGenerator.writeFieldName("response");
      // Passing true makes the nested mapper write its own braces.
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_RESPONSE__JSONOBJECTMAPPER.serialize(object.response, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
