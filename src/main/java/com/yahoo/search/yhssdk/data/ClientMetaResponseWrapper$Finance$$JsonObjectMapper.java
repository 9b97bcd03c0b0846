/*
 * Maps the Finance object, which wraps a single nested Sign under the key "sign". parse walks the
 * keys and hands the sign value to the Sign mapper stored in a static field. serialize writes that
 * nested object, with its own braces, only when it is present.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Finance$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Finance> {
  /**
   * Resolved once at class load and shared by both directions.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.Sign> SIGN_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SIGN__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Sign.class);

  @Override
  public ClientMetaResponseWrapper.Finance parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Finance instance = new ClientMetaResponseWrapper.Finance();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A null or non-object value makes parse return null, which the QuickFact mapper then stores
    // as its finance field.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Moves the parser past any unrecognised object or array value so the next loop turn reads a
      // key.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.Finance instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("sign".equals(fieldName)) {
      instance.sign = SIGN_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SIGN__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.Finance object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.sign != null) {
      jsonGenerator.writeFieldName("sign");
      // Passing true makes the Sign mapper write its own braces, since only the field name has
      // been written here.
      SIGN_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SIGN__JSONOBJECTMAPPER.serialize(object.sign, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
