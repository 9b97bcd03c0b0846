/*
 * Maps the SearchParams object, whose only recognised key is "android", an AndroidParams object
 * handled by the AndroidParams mapper. parse fills that one field and ignores other keys.
 * serialize writes it back, with its own braces, when it is non-null.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$SearchParams$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.SearchParams> {
  /**
   * Fetched once at class load.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.AndroidParams> ANDROIDPARAMS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_ANDROIDPARAMS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.AndroidParams.class);

  @Override
  public ClientMetaResponseWrapper.SearchParams parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.SearchParams instance = new ClientMetaResponseWrapper.SearchParams();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null for JSON null or any non-object, leaving ClientMeta.search null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For an unknown key whose value is an object or array, this jumps to its closing token; for
      // scalars it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.SearchParams instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("android".equals(fieldName)) {
      instance.android = ANDROIDPARAMS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_ANDROIDPARAMS__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.SearchParams object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.android != null) {
      jsonGenerator.writeFieldName("android");
      // true makes the AndroidParams mapper write its own start and end object.
      ANDROIDPARAMS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_ANDROIDPARAMS__JSONOBJECTMAPPER.serialize(object.android, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
