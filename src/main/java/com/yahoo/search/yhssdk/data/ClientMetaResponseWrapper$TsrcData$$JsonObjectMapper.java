/*
 * Maps the TsrcData object, which ClientMeta reads under "tSrc" and which holds a nested Tsrc
 * under the key "android". parse hands that value to the Tsrc mapper. serialize writes it back,
 * with its own braces, when present.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$TsrcData$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.TsrcData> {
  /**
   * Resolved once at class load.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.Tsrc> TSRC_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_TSRC__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Tsrc.class);

  @Override
  public ClientMetaResponseWrapper.TsrcData parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.TsrcData instance = new ClientMetaResponseWrapper.TsrcData();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or non-object here returns null, so ClientMeta.tSrc stays null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Has no effect after the Tsrc mapper, which stops on its own END_OBJECT; it skips unknown
      // object or array values.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.TsrcData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("android".equals(fieldName)) {
      instance.android = TSRC_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_TSRC__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.TsrcData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.android != null) {
      jsonGenerator.writeFieldName("android");
      // true wraps the nested fields in braces, giving {"android":{"default":...}}.
      TSRC_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_TSRC__JSONOBJECTMAPPER.serialize(object.android, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
