/*
 * Converts the ClientMeta object to and from JSON with Jackson's streaming parser and generator,
 * on the LoganSquare JsonMapper contract. parse walks the object's keys and hands each value to
 * parseField. parseField fills a flag, number or string directly, builds an array, or delegates to
 * another mapper for a nested object. serialize writes the same keys back, leaving out null
 * references but always writing the primitive fields. The mappers for nested types are looked up
 * once and shared by both directions.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$ClientMeta$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.ClientMeta> {
  /**
   * Each of these mappers is fetched once, when the class is initialised, and reused by every
   * parse and serialize call, so looking up a nested type costs nothing per field.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.Gossip> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_GOSSIP__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Gossip.class);
  private static final JsonMapper<ClientMetaResponseWrapper.SearchParams> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SEARCHPARAMS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.SearchParams.class);
  private static final JsonMapper<ClientMetaResponseWrapper.Pivots> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_PIVOTS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Pivots.class);
  private static final JsonMapper<ClientMetaResponseWrapper.DataAPIFeatures> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_DATAAPIFEATURES__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.DataAPIFeatures.class);
  private static final JsonMapper<ClientMetaResponseWrapper.TsrcData> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_TSRCDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.TsrcData.class);
  private static final JsonMapper<ClientMetaResponseWrapper.NamedFeatures> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_NAMEDFEATURES__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.NamedFeatures.class);
  private static final JsonMapper<ClientMetaResponseWrapper.SpaceId> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SPACEID__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.SpaceId.class);
  private static final JsonMapper<ClientMetaResponseWrapper.Settings> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SETTINGS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Settings.class);

  @Override
  public ClientMetaResponseWrapper.ClientMeta parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.ClientMeta instance = new ClientMetaResponseWrapper.ClientMeta();
    // A fresh parser has no current token, and advancing once puts it on the opening brace. A
    // parser that a parent mapper has already moved onto this value is left where it is, so both
    // entry paths work.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or a scalar is left unconsumed, and an array is skipped to its closing bracket.
    // Either way the method returns null, so a value of the wrong shape becomes a null field in
    // the parent rather than an error.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      // At the top of each pass the parser sits on a FIELD_NAME. The key is read before stepping
      // onto its value, because parseField receives the parser already positioned on the value.
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If the key is unknown and its value is an object or array, this skips the whole subtree so
      // the loop resumes at the next key. After a handled value the parser rests on a scalar or a
      // closing token, and there this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.ClientMeta instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys match exactly and case-sensitively, and keys not listed here are ignored. If a key
    // repeats, the last value wins. Keys that are absent leave whatever the ClientMeta constructor
    // set.
    if ("crumb".equals(fieldName)) {
      instance.crumb = jsonParser.getValueAsString(null);
    } else if ("darkModeEnabled".equals(fieldName)) {
      // getValueAsBoolean returns false for a JSON null or a value it cannot convert, so for this
      // primitive an absent, null or false value all look the same after parsing.
      instance.darkModeEnabled = jsonParser.getValueAsBoolean();
    } else if ("dataAPIFeatures".equals(fieldName)) {
      instance.dataAPIFeatures = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_DATAAPIFEATURES__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("external".equals(fieldName)) {
      instance.external = jsonParser.getValueAsInt();
    } else if ("gossip".equals(fieldName)) {
      instance.gossip = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_GOSSIP__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("namedFeatures".equals(fieldName)) {
      // Only a real array is read; any other value, including null, clears the field. Each element
      // goes through the nested mapper, and a JSON null element comes back as null. For example,
      // [{"name":"a"}, null] gives a two-entry array whose second entry is null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<ClientMetaResponseWrapper.NamedFeatures> list = new java.util.ArrayList<ClientMetaResponseWrapper.NamedFeatures>();
        // The loop condition steps onto each element's first token. The nested parse leaves the
        // parser on that element's closing brace, so the next step reaches either the following
        // element or the closing bracket.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ClientMetaResponseWrapper.NamedFeatures item = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_NAMEDFEATURES__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }
        instance.namedFeatures = list.toArray(new ClientMetaResponseWrapper.NamedFeatures[list.size()]);
      } else {
        instance.namedFeatures = null;
      }
    } else if ("pivots".equals(fieldName)) {
      instance.pivots = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_PIVOTS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("reverseHighlightEnabled".equals(fieldName)) {
      // The null token is checked first so a JSON null is stored as null instead of false. This
      // keeps three states (unset, true, false), and serialize omits the key when the field is
      // null.
      instance.reverseHighlightEnabled = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("search".equals(fieldName)) {
      instance.search = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SEARCHPARAMS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("searchLandEnabled".equals(fieldName)) {
      instance.searchLandEnabled = jsonParser.getValueAsBoolean();
    } else if ("settings".equals(fieldName)) {
      instance.settings = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SETTINGS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("spaceid".equals(fieldName)) {
      instance.spaceid = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SPACEID__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("tSrc".equals(fieldName)) {
      instance.tSrc = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_TSRCDATA__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("voiceTrending".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        java.util.ArrayList<String> list = new java.util.ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A JSON null element gives a null entry here, which serialize later drops.
          String item = jsonParser.getValueAsString(null);
          list.add(item);
        }
        instance.voiceTrending = list.toArray(new String[list.size()]);
      } else {
        instance.voiceTrending = null;
      }
    } else if ("yconfigEnabled".equals(fieldName)) {
      instance.yconfigEnabled = jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.ClientMeta object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these keys into an object it has already opened. Nested
    // values below are always written with true, so each appears as its own JSON object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.crumb != null) {
      jsonGenerator.writeStringField("crumb", object.crumb);
    }
    // The primitive fields darkModeEnabled, external, searchLandEnabled and yconfigEnabled are
    // written unconditionally. An input that lacked them therefore comes back with their default
    // values present.
    jsonGenerator.writeBooleanField("darkModeEnabled", object.darkModeEnabled);
    if (object.dataAPIFeatures != null) {
      jsonGenerator.writeFieldName("dataAPIFeatures");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_DATAAPIFEATURES__JSONOBJECTMAPPER.serialize(object.dataAPIFeatures, jsonGenerator, true);
    }
    jsonGenerator.writeNumberField("external", object.external);
    if (object.gossip != null) {
      jsonGenerator.writeFieldName("gossip");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_GOSSIP__JSONOBJECTMAPPER.serialize(object.gossip, jsonGenerator, true);
    }
    if (object.namedFeatures != null) {
      jsonGenerator.writeFieldName("namedFeatures");
      jsonGenerator.writeStartArray();
      // Null entries are skipped, so an array parsed from [x, null] is written back as a single
      // element. A parse then serialize round trip does not keep nulls or the array length.
      for (ClientMetaResponseWrapper.NamedFeatures element : object.namedFeatures) {
        if (element != null) {
          COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_NAMEDFEATURES__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.pivots != null) {
      jsonGenerator.writeFieldName("pivots");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_PIVOTS__JSONOBJECTMAPPER.serialize(object.pivots, jsonGenerator, true);
    }
    if (object.reverseHighlightEnabled != null) {
      jsonGenerator.writeBooleanField("reverseHighlightEnabled", object.reverseHighlightEnabled);
    }
    if (object.search != null) {
      jsonGenerator.writeFieldName("search");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SEARCHPARAMS__JSONOBJECTMAPPER.serialize(object.search, jsonGenerator, true);
    }
    jsonGenerator.writeBooleanField("searchLandEnabled", object.searchLandEnabled);
    if (object.settings != null) {
      jsonGenerator.writeFieldName("settings");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SETTINGS__JSONOBJECTMAPPER.serialize(object.settings, jsonGenerator, true);
    }
    if (object.spaceid != null) {
      jsonGenerator.writeFieldName("spaceid");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_SPACEID__JSONOBJECTMAPPER.serialize(object.spaceid, jsonGenerator, true);
    }
    if (object.tSrc != null) {
      jsonGenerator.writeFieldName("tSrc");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_CLIENTMETARESPONSEWRAPPER_TSRCDATA__JSONOBJECTMAPPER.serialize(object.tSrc, jsonGenerator, true);
    }
    if (object.voiceTrending != null) {
      jsonGenerator.writeFieldName("voiceTrending");
      jsonGenerator.writeStartArray();
      // Null strings are dropped in the same way as null objects in namedFeatures above.
      for (String element : object.voiceTrending) {
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeBooleanField("yconfigEnabled", object.yconfigEnabled);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
