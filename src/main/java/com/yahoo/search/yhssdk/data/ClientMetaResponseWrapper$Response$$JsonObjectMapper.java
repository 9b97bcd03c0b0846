/*
 * Maps the Response object, the level directly under the top-level "response" key, whose only
 * recognised key is "search". parse hands that value to the SearchClientMeta mapper. serialize
 * writes it back, with its own braces, when it is non-null.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Response$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Response> {
  /**
   * Resolved once at class load and used by both parse and serialize.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.SearchClientMeta> SEARCHCLIENTMETA_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SEARCHCLIENTMETA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.SearchClientMeta.class);

  @Override
  public ClientMetaResponseWrapper.Response parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Response instance = new ClientMetaResponseWrapper.Response();
    // When reached from the top-level mapper, the parser is already on START_OBJECT, so this read
    // happens only when parse is called directly on a fresh parser.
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
      // Keeps the loop aligned on the next key after an unrecognised object or array value.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.Response instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("search".equals(fieldName)) {
      instance.search = SEARCHCLIENTMETA_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SEARCHCLIENTMETA__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.Response object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null search omits the key, so serializing an empty Response gives {}.
    if (object.search != null) {
      jsonGenerator.writeFieldName("search");
      SEARCHCLIENTMETA_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SEARCHCLIENTMETA__JSONOBJECTMAPPER.serialize(object.search, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
