/*
 * Maps the response object between JSON and SblResponseWrapper.SblResponse. "config" is delegated
 * to the ConfigData mapper, which in turn drives every section mapper, and "responsecode" is read
 * as a string. The JSON key is all lower case while the Java field is responseCode; matching is
 * exact, so "responseCode" in the input is ignored.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SblResponseWrapper$SblResponse$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.SblResponse> {
  /**
   * Resolved once through LoganSquare when the class loads, and reused for every config parsed or
   * written.
   */
  private static final JsonMapper<SblResponseWrapper.ConfigData> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_CONFIGDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.ConfigData.class);

  @Override
  public SblResponseWrapper.SblResponse parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.SblResponse instance = new SblResponseWrapper.SblResponse();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SblResponseWrapper.SblResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("config".equals(fieldName)) {
      instance.mConfig = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_CONFIGDATA__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("responsecode".equals(fieldName)) {
      // The field has package access, and this assignment compiles because the mapper is in the
      // same package as the model.
      instance.responseCode = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(SblResponseWrapper.SblResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // config is written before responsecode, and either one is left out when null.
    if (object.mConfig != null) {
      jsonGenerator.writeFieldName("config");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_CONFIGDATA__JSONOBJECTMAPPER.serialize(object.mConfig, jsonGenerator, true);
    }
    if (object.responseCode != null) {
      jsonGenerator.writeStringField("responsecode", object.responseCode);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
