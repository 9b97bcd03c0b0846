/*
 * Maps the SearchClientMeta object, which holds three nested objects: data (through the ClientMeta
 * mapper), partner and status. parse dispatches each recognised key to its mapper from the static
 * fields and skips the rest. serialize writes data, partner and status in that order, each only
 * when non-null and each wrapped in its own braces.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$SearchClientMeta$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.SearchClientMeta> {
  /**
   * All three mappers are fetched once when the class loads and shared by every call.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.ClientMeta> CLIENTMETA_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_CLIENTMETA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.ClientMeta.class);
  private static final JsonMapper<ClientMetaResponseWrapper.Status> STATUS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_STATUS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Status.class);
  private static final JsonMapper<ClientMetaResponseWrapper.Partner> PARTNER_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_PARTNER__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Partner.class);

  @Override
  public ClientMetaResponseWrapper.SearchClientMeta parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.SearchClientMeta instance = new ClientMetaResponseWrapper.SearchClientMeta();
    // A top-level call starts with no current token; nested calls from the Response mapper arrive
    // on START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A non-object value, such as "search": null one level up, makes parse return null.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a nested mapper, the parser sits on that child's END_OBJECT, so this skip does
      // nothing; an unknown key such as "extra": {"a":1} is skipped in full here.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.SearchClientMeta instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      instance.data = CLIENTMETA_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_CLIENTMETA__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("partner".equals(fieldName)) {
      instance.partner = PARTNER_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_PARTNER__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("status".equals(fieldName)) {
      // Each nested parse leaves the parser on the child's END_OBJECT, so the order of keys in the
      // input does not matter.
      instance.status = STATUS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_STATUS__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.SearchClientMeta object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.data != null) {
      jsonGenerator.writeFieldName("data");
      CLIENTMETA_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_CLIENTMETA__JSONOBJECTMAPPER.serialize(object.data, jsonGenerator, true);
    }
    if (object.partner != null) {
      jsonGenerator.writeFieldName("partner");
      PARTNER_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_PARTNER__JSONOBJECTMAPPER.serialize(object.partner, jsonGenerator, true);
    }
    if (object.status != null) {
      jsonGenerator.writeFieldName("status");
      STATUS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_STATUS__JSONOBJECTMAPPER.serialize(object.status, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
