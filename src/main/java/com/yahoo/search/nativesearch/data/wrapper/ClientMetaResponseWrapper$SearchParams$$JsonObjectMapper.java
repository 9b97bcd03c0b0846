/*
 * Maps ClientMetaResponseWrapper.SearchParams to and from a JSON object whose only recognised
 * member is "android". That member's value goes through the AndroidParams mapper obtained from
 * LoganSquare. parse drives the member loop and delegates through parseField, while serialize
 * nests the AndroidParams object when it is non-null.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$SearchParams$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.SearchParams> {
  /**
   * Resolved once when this class initialises, so every parse and serialize shares one mapper
   * instance.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.AndroidParams> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_ANDROIDPARAMS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.AndroidParams.class);

  @Override
  public ClientMetaResponseWrapper.SearchParams parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.SearchParams instance = new ClientMetaResponseWrapper.SearchParams();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object makes the result null; skipChildren keeps the parser aligned
    // when that value is an array.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      // skipChildren here disposes of object or array values under names other than "android".
      // After "android", the nested mapper has already consumed its value, so there is nothing
      // left to skip.
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.SearchParams instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("android".equals(fieldName)) {
      // The AndroidParams mapper expects the parser on the value's START_OBJECT, which the
      // nextToken in parse provides. It returns null for a non-object value.
      instance.android = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_ANDROIDPARAMS__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.SearchParams object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.android != null) {
      jsonGenerator.writeFieldName("android");
      // Passing true makes the nested mapper write the braces that the value after writeFieldName
      // needs.
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_ANDROIDPARAMS__JSONOBJECTMAPPER.serialize(object.android, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
