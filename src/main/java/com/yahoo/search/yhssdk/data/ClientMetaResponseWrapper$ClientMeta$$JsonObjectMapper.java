/*
 * Converts the ClientMeta object, the widest node of the metadata tree, between JSON and Java.
 * parse walks the keys, and parseField either reads a scalar directly or hands the value to one of
 * eight nested mappers held in static fields. It also builds the namedFeatures and voiceTrending
 * arrays element by element. serialize writes the keys in the same order parseField checks them.
 * The primitive fields darkModeEnabled, external and yconfigEnabled are always written, while
 * object, array, string and Boolean fields are written only when non-null.
 */
package com.yahoo.search.yhssdk.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class ClientMetaResponseWrapper$ClientMeta$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.ClientMeta> {
  /**
   * Each nested mapper is resolved once when this class loads and is shared by parse and serialize
   * across all calls.
   */
  private static final JsonMapper<ClientMetaResponseWrapper.Gossip> GOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_GOSSIP__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Gossip.class);
  private static final JsonMapper<ClientMetaResponseWrapper.Pivots> PIVOTS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_PIVOTS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Pivots.class);
  private static final JsonMapper<ClientMetaResponseWrapper.SpaceId> SPACEID_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SPACEID__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.SpaceId.class);
  private static final JsonMapper<ClientMetaResponseWrapper.Settings> SETTINGS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SETTINGS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.Settings.class);
  private static final JsonMapper<ClientMetaResponseWrapper.DataAPIFeatures> DATAAPIFEATURES_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_DATAAPIFEATURES__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.DataAPIFeatures.class);
  private static final JsonMapper<ClientMetaResponseWrapper.SearchParams> SEARCHPARAMS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SEARCHPARAMS__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.SearchParams.class);
  private static final JsonMapper<ClientMetaResponseWrapper.TsrcData> TSRCDATA_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_TSRCDATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.TsrcData.class);
  private static final JsonMapper<ClientMetaResponseWrapper.NamedFeatures> NAMEDFEATURES_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_NAMEDFEATURES__JSONOBJECTMAPPER = LoganSquare.mapperFor(ClientMetaResponseWrapper.NamedFeatures.class);

  @Override
  public ClientMetaResponseWrapper.ClientMeta parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.ClientMeta instance = new ClientMetaResponseWrapper.ClientMeta();
    // A fresh top-level parser has no current token yet, so one is read here; when called from the
    // SearchClientMeta mapper, the parser already sits on START_OBJECT.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, including JSON null, returns null; skipChildren steps over an
    // array value so the parent's loop resumes on its next key.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a nested mapper returns, the parser is on that object's END_OBJECT and this call
      // does nothing; for an unknown key with an object or array value, it skips the whole value.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.ClientMeta instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("crumb".equals(fieldName)) {
      instance.crumb = jsonParser.getValueAsString(null);
    } else if ("darkModeEnabled".equals(fieldName)) {
      // Primitive flag: a JSON null or a missing key leaves false, while the string "true" or a
      // nonzero integer also reads as true.
      instance.darkModeEnabled = jsonParser.getValueAsBoolean();
    } else if ("dataAPIFeatures".equals(fieldName)) {
      // A nested object goes to its own mapper; a null or non-object value there stores null.
      instance.dataAPIFeatures = DATAAPIFEATURES_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_DATAAPIFEATURES__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("external".equals(fieldName)) {
      // getValueAsInt parses a numeric string, so "3" gives 3; a JSON null or non-numeric text
      // gives 0.
      instance.external = jsonParser.getValueAsInt();
    } else if ("gossip".equals(fieldName)) {
      instance.gossip = GOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_GOSSIP__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("namedFeatures".equals(fieldName)) {
      // Only a JSON array fills the field; any other value, including null, sets it to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ClientMetaResponseWrapper.NamedFeatures> values1 = new ArrayList<ClientMetaResponseWrapper.NamedFeatures>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element goes through the NamedFeatures mapper, which leaves the parser on the
          // element's END_OBJECT, so the next nextToken reaches the following element. A null
          // element adds a null entry, so [{"name":"a"}, null] gives a two-entry array whose
          // second entry is null.
          values1.add(NAMEDFEATURES_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_NAMEDFEATURES__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.namedFeatures = values1.toArray(new ClientMetaResponseWrapper.NamedFeatures[values1.size()]);
      } else {
        instance.namedFeatures = null;
      }
    } else if ("pivots".equals(fieldName)) {
      instance.pivots = PIVOTS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_PIVOTS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("reverseHighlightEnabled".equals(fieldName)) {
      // The boxed Boolean keeps JSON null as null, a state the primitive flags darkModeEnabled and
      // yconfigEnabled cannot hold.
      if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
        instance.reverseHighlightEnabled = jsonParser.getValueAsBoolean();
      } else {
        instance.reverseHighlightEnabled = null;
      }
    } else if ("search".equals(fieldName)) {
      instance.search = SEARCHPARAMS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SEARCHPARAMS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("settings".equals(fieldName)) {
      instance.settings = SETTINGS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SETTINGS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("spaceid".equals(fieldName)) {
      instance.spaceid = SPACEID_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SPACEID__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("tSrc".equals(fieldName)) {
      instance.tSrc = TSRCDATA_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_TSRCDATA__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("voiceTrending".equals(fieldName)) {
      // Same array handling as namedFeatures, but elements are read as string text, so ["x", null]
      // gives {"x", null}.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> values2 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          values2.add(jsonParser.getValueAsString(null));
        }
        instance.voiceTrending = values2.toArray(new String[values2.size()]);
      } else {
        instance.voiceTrending = null;
      }
    } else if ("yconfigEnabled".equals(fieldName)) {
      instance.yconfigEnabled = jsonParser.getValueAsBoolean();
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.ClientMeta object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.crumb != null) {
      jsonGenerator.writeStringField("crumb", object.crumb);
    }
    // Written unconditionally because a primitive has no null state; an object parsed without this
    // key still serializes it as false.
    jsonGenerator.writeBooleanField("darkModeEnabled", object.darkModeEnabled);
    if (object.dataAPIFeatures != null) {
      jsonGenerator.writeFieldName("dataAPIFeatures");
      DATAAPIFEATURES_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_DATAAPIFEATURES__JSONOBJECTMAPPER.serialize(object.dataAPIFeatures, jsonGenerator, true);
    }
    // Likewise always written, as 0 when the key was absent on input.
    jsonGenerator.writeNumberField("external", object.external);
    if (object.gossip != null) {
      jsonGenerator.writeFieldName("gossip");
      GOSSIP_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_GOSSIP__JSONOBJECTMAPPER.serialize(object.gossip, jsonGenerator, true);
    }
    ClientMetaResponseWrapper.NamedFeatures[] lparam1 = object.namedFeatures;
    if (lparam1 != null) {
      jsonGenerator.writeFieldName("namedFeatures");
      jsonGenerator.writeStartArray();
      
      // Null entries are omitted, so a parsed [{...}, null] is written back with one element.
      for (ClientMetaResponseWrapper.NamedFeatures _item : lparam1) {
        if (_item != null) {
          NAMEDFEATURES_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_NAMEDFEATURES__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
        }
      }
      
      jsonGenerator.writeEndArray();
    }
    if (object.pivots != null) {
      jsonGenerator.writeFieldName("pivots");
      PIVOTS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_PIVOTS__JSONOBJECTMAPPER.serialize(object.pivots, jsonGenerator, true);
    }
    // A null boxed flag leaves the key out entirely instead of writing false.
    if (object.reverseHighlightEnabled != null) {
      jsonGenerator.writeBooleanField("reverseHighlightEnabled", object.reverseHighlightEnabled);
    }
    if (object.search != null) {
      jsonGenerator.writeFieldName("search");
      SEARCHPARAMS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SEARCHPARAMS__JSONOBJECTMAPPER.serialize(object.search, jsonGenerator, true);
    }
    if (object.settings != null) {
      jsonGenerator.writeFieldName("settings");
      SETTINGS_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SETTINGS__JSONOBJECTMAPPER.serialize(object.settings, jsonGenerator, true);
    }
    if (object.spaceid != null) {
      jsonGenerator.writeFieldName("spaceid");
      SPACEID_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_SPACEID__JSONOBJECTMAPPER.serialize(object.spaceid, jsonGenerator, true);
    }
    if (object.tSrc != null) {
      jsonGenerator.writeFieldName("tSrc");
      TSRCDATA_COM_YAHOO_SEARCH_YHSSDK_DATA_CLIENTMETARESPONSEWRAPPER_TSRCDATA__JSONOBJECTMAPPER.serialize(object.tSrc, jsonGenerator, true);
    }
    String[] lparam6 = object.voiceTrending;
    if (lparam6 != null) {
      jsonGenerator.writeFieldName("voiceTrending");
      jsonGenerator.writeStartArray();
      
      for (String _item : lparam6) {
        if (_item != null) {
          jsonGenerator.writeString(_item);
        }
      }
      
      jsonGenerator.writeEndArray();
    }
    // Always written, as with darkModeEnabled.
    jsonGenerator.writeBooleanField("yconfigEnabled", object.yconfigEnabled);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
