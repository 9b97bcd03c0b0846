/*
 * Maps the Gossip object to and from JSON. The strings host, path, protocol and endpoint and the
 * integers nresults, numResults and port are read directly, while the nested quickFact and
 * vertical objects go through their own mappers. parse drives the key loop, and parseField assigns
 * one key at a time. serialize leaves out null strings and objects but always writes the three
 * numbers.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Gossip$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Gossip> {
  /**
   * Both nested mappers are resolved once at class initialisation and reused on every call.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.QuickFact> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_QUICKFACT__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.QuickFact.class);
  private static final JsonMapper<ClientMetaResponseWrapper.Vertical> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_VERTICAL__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Vertical.class);

  @Override
  public ClientMetaResponseWrapper.Gossip parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Gossip instance = new ClientMetaResponseWrapper.Gossip();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // A non-object value is skipped and turned into null for the parent's gossip field.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the subtree of any unknown object or array value so the loop lands on the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.Gossip instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("endpoint".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null, so the field is cleared rather than set
      // to the text "null".
      instance.endpoint = jsonParser.getValueAsString(null);
    } else if ("host".equals(fieldName)) {
      instance.host = jsonParser.getValueAsString(null);
    } else if ("nresults".equals(fieldName)) {
      // "nresults" and "numResults" are separate keys filling separate fields. getValueAsInt
      // yields 0 for null or values it cannot convert, so a missing count and a count of 0 look
      // the same.
      instance.nresults = jsonParser.getValueAsInt();
    } else if ("numResults".equals(fieldName)) {
      instance.numResults = jsonParser.getValueAsInt();
    } else if ("path".equals(fieldName)) {
      instance.path = jsonParser.getValueAsString(null);
    } else if ("port".equals(fieldName)) {
      // The port is an int, so a JSON null or an absent key leaves 0 or the default, and serialize
      // will still write a port key.
      instance.port = jsonParser.getValueAsInt();
    } else if ("protocol".equals(fieldName)) {
      instance.protocol = jsonParser.getValueAsString(null);
    } else if ("quickFact".equals(fieldName)) {
      instance.quickFact = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_QUICKFACT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("vertical".equals(fieldName)) {
      instance.vertical = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_VERTICAL__JSONOBJECTMAPPER.parse(jsonParser);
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
    // The two counts are written from getNresults and getNumResults rather than straight from the
    // fields, so whatever those accessors return is what appears in the output.
    jsonGenerator.writeNumberField("nresults", object.getNresults());
    jsonGenerator.writeNumberField("numResults", object.getNumResults());
    if (object.path != null) {
      jsonGenerator.writeStringField("path", object.path);
    }
    // Port is always written, even when it was never parsed.
    jsonGenerator.writeNumberField("port", object.port);
    if (object.protocol != null) {
      jsonGenerator.writeStringField("protocol", object.protocol);
    }
    // Nested objects are written only when non-null, and each is wrapped in its own braces by
    // passing true.
    if (object.quickFact != null) {
      jsonGenerator.writeFieldName("quickFact");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_QUICKFACT__JSONOBJECTMAPPER.serialize(object.quickFact, jsonGenerator, true);
    }
    if (object.vertical != null) {
      jsonGenerator.writeFieldName("vertical");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_VERTICAL__JSONOBJECTMAPPER.serialize(object.vertical, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
