/*
 * Reads and writes the outer wrapper object, whose one recognised key "response" goes to the
 * SblResponse mapper, so parsing descends from here into the response and then its config. parse
 * walks the fields and hands each to parseField, and serialize writes the key back only when it is
 * set.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$$JsonObjectMapper extends JsonMapper<SblResponseWrapper> {
  private static final JsonMapper<SblResponseWrapper.SblResponse> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_SBLRESPONSE__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.SblResponse.class);

  @Override
  public SblResponseWrapper parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper instance = new SblResponseWrapper();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value such as JSON null is skipped and yields null instead of an empty wrapper.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the value of an unknown key when it is an object or array. After a nested parse the
      // parser already rests on the child's END_OBJECT, so nothing moves.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SblResponseWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("response".equals(fieldName)) {
      instance.mSblResponse = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_SBLRESPONSE__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(SblResponseWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.mSblResponse != null) {
      jsonGenerator.writeFieldName("response");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_SBLRESPONSE__JSONOBJECTMAPPER.serialize(object.mSblResponse, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
