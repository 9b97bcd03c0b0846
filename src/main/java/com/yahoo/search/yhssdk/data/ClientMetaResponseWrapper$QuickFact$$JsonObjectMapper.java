/*
 * Maps the QuickFact object, which carries a nested Finance under the key "finance". It sits
 * between the Gossip mapper and the Finance and Sign mappers in the tree. parse hands the finance
 * value to the Finance mapper, and serialize writes it back when present.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$QuickFact$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.QuickFact> {
  /**
   * Looked up once at class load.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.Finance> FINANCE_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_FINANCE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Finance.class);

  @Override
  public ClientMetaResponseWrapper.QuickFact parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.QuickFact instance = new ClientMetaResponseWrapper.QuickFact();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // JSON null or non-object input returns null, leaving Gossip.quickFact null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After the Finance mapper returns, the parser is on that object's END_OBJECT, so this skip
      // does nothing; it matters only for unknown keys with object or array values.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.QuickFact instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("finance".equals(fieldName)) {
      instance.finance = FINANCE_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_FINANCE__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.QuickFact object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.finance != null) {
      jsonGenerator.writeFieldName("finance");
      // The nested call writes its own braces.
      FINANCE_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_FINANCE__JSONOBJECTMAPPER.serialize(object.finance, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
