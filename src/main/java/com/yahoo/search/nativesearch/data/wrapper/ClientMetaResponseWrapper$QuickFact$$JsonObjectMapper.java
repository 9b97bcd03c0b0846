/*
 * Maps a JSON object holding a single recognised member, "finance", to
 * ClientMetaResponseWrapper.QuickFact and back. The finance value is parsed and written by the
 * Finance mapper, which LoganSquare supplies. parse drives the member loop, and serialize nests
 * the Finance object under its key only when it is present.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$QuickFact$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.QuickFact> {
  /**
   * Looked up once, when this class is initialised, and shared by every parse and serialize call.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.Finance> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_FINANCE__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Finance.class);

  @Override
  public ClientMetaResponseWrapper.QuickFact parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.QuickFact instance = new ClientMetaResponseWrapper.QuickFact();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Members other than "finance" are dropped: parseField ignores them and the skipChildren after
    // it steps past any object or array value they carry.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.QuickFact instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("finance".equals(fieldName)) {
      // The Finance mapper starts on the START_OBJECT that is already current and returns with the
      // parser on that object's END_OBJECT. That leaves the skipChildren in parse nothing to skip.
      // A null or other non-object value leaves finance null.
      instance.finance = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_FINANCE__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.QuickFact object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.finance != null) {
      // The name has to be written before the nested value. Passing true makes the Finance mapper
      // open and close its own braces for the value.
      jsonGenerator.writeFieldName("finance");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_FINANCE__JSONOBJECTMAPPER.serialize(object.finance, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
