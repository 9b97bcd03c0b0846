/*
 * Reads and writes ClientMetaResponseWrapper.SearchClientMeta, an object with three nested
 * members. "data" maps to ClientMeta, "partner" to Partner and "status" to Status, and each is
 * handled by its own mapper obtained from LoganSquare. parse loops over the members and parseField
 * picks the mapper by member name. Each nested mapper consumes its whole object, leaving the
 * parser on that object's closing brace for the loop to advance past. serialize writes the three
 * members in the fixed order data, partner, status, whatever order they arrived in.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$SearchClientMeta$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.SearchClientMeta> {
  /**
   * The three mapper fields are resolved once when this class initialises and are shared by all
   * calls.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.Status> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_STATUS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Status.class);

  private static final JsonMapper<ClientMetaResponseWrapper.ClientMeta> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_CLIENTMETA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.ClientMeta.class);

  private static final JsonMapper<ClientMetaResponseWrapper.Partner> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_PARTNER__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Partner.class);

  @Override
  public ClientMetaResponseWrapper.SearchClientMeta parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.SearchClientMeta instance = new ClientMetaResponseWrapper.SearchClientMeta();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // The loop ends at this object's own END_OBJECT. Nested objects are consumed either by their
    // mappers or by skipChildren, so their closing braces are never mistaken for this one's.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      // If a member appears twice, for example "status" twice, the later value overwrites the
      // earlier one because parseField simply assigns.
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.SearchClientMeta instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      // A member value that is not an object, such as JSON null, makes the nested mapper return
      // null, leaving the field null.
      instance.data = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_CLIENTMETA__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("partner".equals(fieldName)) {
      instance.partner = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_PARTNER__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("status".equals(fieldName)) {
      instance.status = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_STATUS__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.SearchClientMeta object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null members are omitted; each present one is written as its name followed by a full nested
    // object.
    if (object.data != null) {
      jsonGenerator.writeFieldName("data");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_CLIENTMETA__JSONOBJECTMAPPER.serialize(object.data, jsonGenerator, true);
    }
    if (object.partner != null) {
      jsonGenerator.writeFieldName("partner");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_PARTNER__JSONOBJECTMAPPER.serialize(object.partner, jsonGenerator, true);
    }
    if (object.status != null) {
      jsonGenerator.writeFieldName("status");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_STATUS__JSONOBJECTMAPPER.serialize(object.status, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
