/*
 * Maps the Vertical object, whose four keys (images, news, shopping and videos) all hold the same
 * VerticalGossip shape. One static VerticalGossip mapper serves all four fields in both
 * directions. parse routes each key to it and ignores others. serialize writes each non-null
 * field, with its own braces, in the order images, news, shopping, videos.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Vertical$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Vertical> {
  /**
   * One shared instance serves all four fields because the VerticalGossip mapper holds no fields,
   * so every call works only from its arguments.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.VerticalGossip> VERTICALGOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICALGOSSIP__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.VerticalGossip.class);

  @Override
  public ClientMetaResponseWrapper.Vertical parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Vertical instance = new ClientMetaResponseWrapper.Vertical();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Non-object input returns null, and Gossip.vertical is left null.
      jsonParser.skipChildren();
      return null;
    }
    // The loop ends on this object's END_OBJECT; each nested parse consumes its own closing brace
    // first.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips unknown object or array values so the loop sees only keys.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.Vertical instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("images".equals(fieldName)) {
      // Each key gets a separate VerticalGossip instance; a JSON null gives null for that key
      // only.
      instance.images = VERTICALGOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICALGOSSIP__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("news".equals(fieldName)) {
      instance.news = VERTICALGOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICALGOSSIP__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("shopping".equals(fieldName)) {
      instance.shopping = VERTICALGOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICALGOSSIP__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("videos".equals(fieldName)) {
      instance.videos = VERTICALGOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICALGOSSIP__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.Vertical object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null verticals are omitted, so a Vertical with only news set serializes as {"news":{...}}.
    if (object.images != null) {
      jsonGenerator.writeFieldName("images");
      VERTICALGOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICALGOSSIP__JSONOBJECTMAPPER.serialize(object.images, jsonGenerator, true);
    }
    if (object.news != null) {
      jsonGenerator.writeFieldName("news");
      VERTICALGOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICALGOSSIP__JSONOBJECTMAPPER.serialize(object.news, jsonGenerator, true);
    }
    if (object.shopping != null) {
      jsonGenerator.writeFieldName("shopping");
      VERTICALGOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICALGOSSIP__JSONOBJECTMAPPER.serialize(object.shopping, jsonGenerator, true);
    }
    if (object.videos != null) {
      jsonGenerator.writeFieldName("videos");
      VERTICALGOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_VERTICALGOSSIP__JSONOBJECTMAPPER.serialize(object.videos, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
