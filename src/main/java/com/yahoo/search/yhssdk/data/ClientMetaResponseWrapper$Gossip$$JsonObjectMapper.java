/*
 * Maps the Gossip object. It mixes plain values (the strings endpoint, host, path and protocol,
 * and the ints nresults, numResults and port) with two nested objects, quickFact and vertical,
 * which go through the QuickFact and Vertical mappers. parse walks the keys, and parseField fills
 * the matching field and ignores unknown keys. serialize always emits the three ints and emits
 * strings and nested objects only when they are non-null.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Gossip$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Gossip> {
  /**
   * Both nested mappers are looked up once at class load.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.Vertical> VERTICAL_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICAL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Vertical.class);
  private static final JsonMapper<ClientMetaResponseWrapper.QuickFact> QUICKFACT_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_QUICKFACT__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.QuickFact.class);

  @Override
  public ClientMetaResponseWrapper.Gossip parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Gossip instance = new ClientMetaResponseWrapper.Gossip();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // The loop ends on this object's END_OBJECT; nested mappers consume their own closing token,
    // so it never stops early.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.Gossip instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("endpoint".equals(fieldName)) {
      // getValueAsString(null) returns null for a JSON null and the text of a number, so "host":
      // 80 reads as "80".
      instance.endpoint = jsonParser.getValueAsString(null);
    } else if ("host".equals(fieldName)) {
      instance.host = jsonParser.getValueAsString(null);
    } else if ("nresults".equals(fieldName)) {
      // nresults and numResults are separate fields filled independently; a JSON null or
      // non-numeric string leaves 0.
      instance.nresults = jsonParser.getValueAsInt();
    } else if ("numResults".equals(fieldName)) {
      instance.numResults = jsonParser.getValueAsInt();
    } else if ("path".equals(fieldName)) {
      instance.path = jsonParser.getValueAsString(null);
    } else if ("port".equals(fieldName)) {
      // port is a primitive int, so a missing or null port becomes 0 and is written back as 0.
      instance.port = jsonParser.getValueAsInt();
    } else if ("protocol".equals(fieldName)) {
      instance.protocol = jsonParser.getValueAsString(null);
    } else if ("quickFact".equals(fieldName)) {
      instance.quickFact = QUICKFACT_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_QUICKFACT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("vertical".equals(fieldName)) {
      instance.vertical = VERTICAL_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICAL__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.Gossip object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.endpoint != null) {
      jsonGenerator.writeStringField("endpoint", object.endpoint);
    }
    if (object.host != null) {
      jsonGenerator.writeStringField("host", object.host);
    }
    // These are read through accessors rather than the fields; the accessors in
    // ClientMetaResponseWrapper return the fields unchanged.
    jsonGenerator.writeNumberField("nresults", object.getNresults());
    jsonGenerator.writeNumberField("numResults", object.getNumResults());
    if (object.path != null) {
      jsonGenerator.writeStringField("path", object.path);
    }
    jsonGenerator.writeNumberField("port", object.port);
    if (object.protocol != null) {
      jsonGenerator.writeStringField("protocol", object.protocol);
    }
    if (object.quickFact != null) {
      jsonGenerator.writeFieldName("quickFact");
      // Passing true makes the nested mapper write its own braces after the field name.
      QUICKFACT_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_QUICKFACT__JSONOBJECTMAPPER.serialize(object.quickFact, jsonGenerator, true);
    }
    if (object.vertical != null) {
      jsonGenerator.writeFieldName("vertical");
      VERTICAL_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICAL__JSONOBJECTMAPPER.serialize(object.vertical, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
