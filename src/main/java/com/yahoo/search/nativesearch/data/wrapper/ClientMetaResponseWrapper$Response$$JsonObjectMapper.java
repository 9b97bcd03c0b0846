/*
 * Converts the JSON object that wraps a "search" member into a ClientMetaResponseWrapper.Response
 * and back. The member itself is handled by the SearchClientMeta mapper, so reading the top level
 * descends through that mapper into the deeper ones. serialize writes the member only when it is
 * set.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Response$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Response> {
  /**
   * Obtained from LoganSquare once, when this class is initialised, and reused for every call.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.SearchClientMeta> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SEARCHCLIENTMETA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.SearchClientMeta.class);

  @Override
  public ClientMetaResponseWrapper.Response parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Response instance = new ClientMetaResponseWrapper.Response();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // If the top-level value is not an object, for example an array or null, the result is null,
    // so callers must handle a null Response.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a nested parse the parser already sits on the nested END_OBJECT, so this call skips
      // only values that parseField did not read, such as those under unknown names.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.Response instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("search".equals(fieldName)) {
      // A "search" value that is not an object yields null here, and the field ends up null even
      // though the key was present.
      instance.search = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SEARCHCLIENTMETA__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.Response object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.search != null) {
      jsonGenerator.writeFieldName("search");
      // true is required because the value after writeFieldName must be a complete object with its
      // own braces.
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SEARCHCLIENTMETA__JSONOBJECTMAPPER.serialize(object.search, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
