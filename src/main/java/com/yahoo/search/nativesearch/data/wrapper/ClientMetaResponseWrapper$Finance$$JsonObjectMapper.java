/*
 * Maps the Finance object, whose only property is a nested "sign" object, to and from JSON.
 * parseField hands that value to the Sign mapper and ignores every other key; serialize writes the
 * key only when the value is present.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Finance$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Finance> {
  /**
   * The Sign mapper is looked up once for the class and shared by parse and serialize.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.Sign> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SIGN__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Sign.class);

  @Override
  public ClientMetaResponseWrapper.Finance parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Finance instance = new ClientMetaResponseWrapper.Finance();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, including a JSON null, is skipped and parses as null, so a
    // malformed Finance value leaves the parent field null instead of throwing.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a handled "sign" value the parser is already on its closing brace, so this only has
      // an effect for unknown keys holding objects or arrays.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.Finance instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("sign".equals(fieldName)) {
      // If "sign" is null or not an object, the Sign mapper returns null and the field ends up
      // null.
      instance.sign = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SIGN__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.Finance object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null leaves out both the key and the value; writing the name alone would leave the generator
    // expecting a value.
    if (object.sign != null) {
      jsonGenerator.writeFieldName("sign");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SIGN__JSONOBJECTMAPPER.serialize(object.sign, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
