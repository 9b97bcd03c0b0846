/*
 * Maps the config block, the hub of the response, between JSON and SblResponseWrapper.ConfigData.
 * parseField routes each known key to one of three handlers: a per-section mapper (ads, _buckets,
 * _cache, cards, meta, _notice, searchAssist, settings, _urlParams), one of two Broadway map
 * parsers (layouts, styles), or a plain string read for "version". serialize mirrors that routing
 * section by section, omits null sections and writes the keys in a fixed order. Every nested
 * mapper and parser is held in a static field, so all calls share them.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutYQLMapParser;
import com.yahoo.mobile.android.broadway.parser.BroadwayStylesYQLMapParser;

import java.io.IOException;

public final class SblResponseWrapper$ConfigData$$JsonObjectMapper extends JsonMapper<SblResponseWrapper.ConfigData> {
  /**
   * Obtained from LoganSquare's mapper registry when this class is initialised, so the nested
   * section mappers are resolved once rather than on each parse.
   */
  private static final JsonMapper<SblResponseWrapper.Ads> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_ADS__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.Ads.class);

  private static final JsonMapper<SblResponseWrapper.Buckets> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_BUCKETS__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.Buckets.class);

  private static final JsonMapper<SblResponseWrapper.Cache> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_CACHE__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.Cache.class);

  private static final JsonMapper<SblResponseWrapper.Notice> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_NOTICE__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.Notice.class);

  private static final JsonMapper<SblResponseWrapper.Cards> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_CARDS__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.Cards.class);

  private static final JsonMapper<SblResponseWrapper.Settings> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_SETTINGS__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.Settings.class);

  private static final JsonMapper<SblResponseWrapper.Meta> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_META__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.Meta.class);

  private static final JsonMapper<SblResponseWrapper.UrlParams> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_URLPARAMS__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.UrlParams.class);

  private static final JsonMapper<SblResponseWrapper.SearchAssist> COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_SEARCHASSIST__JSONOBJECTMAPPER = LoganSquare.mapperFor(SblResponseWrapper.SearchAssist.class);

  /**
   * Unlike the section mappers, these are constructed directly as converters for the two map-typed
   * fields, and each instance is shared by every parse and serialize on this class.
   */
  protected static final BroadwayStylesYQLMapParser COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYSTYLESYQLMAPPARSER = new BroadwayStylesYQLMapParser();

  protected static final BroadwayLayoutYQLMapParser COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTYQLMAPPARSER = new BroadwayLayoutYQLMapParser();

  @Override
  public SblResponseWrapper.ConfigData parse(JsonParser jsonParser) throws IOException {
    SblResponseWrapper.ConfigData instance = new SblResponseWrapper.ConfigData();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A config given as JSON null or any non-object is skipped whole and reported as null, which
    // SblResponse then stores as its mConfig.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Keys may arrive in any order, since each is dispatched by name. A repeated key is parsed
    // again, and the later value replaces the earlier one.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Unrecognised keys holding an object or array are skipped here so the loop resumes at the
      // next key; unrecognised scalars need no skipping.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SblResponseWrapper.ConfigData instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Each nested mapper leaves the parser on its section's END_OBJECT, or on the end of the
    // skipped value when it returned null, and the loop then steps past it.
    if ("ads".equals(fieldName)) {
      instance.mAds = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_ADS__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("_buckets".equals(fieldName)) {
      instance.mBuckets = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_BUCKETS__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("_cache".equals(fieldName)) {
      instance.mCache = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_CACHE__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("cards".equals(fieldName)) {
      instance.mCards = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_CARDS__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("layouts".equals(fieldName)) {
      // The layouts and styles values are handed to the Broadway parsers as they stand, so the
      // shapes they accept are set by those parsers, not by this mapper.
      instance.mLayout = COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTYQLMAPPARSER.parse(jsonParser);
    }
    else if ("meta".equals(fieldName)) {
      instance.mMeta = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_META__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("_notice".equals(fieldName)) {
      instance.mNotice = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_NOTICE__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("searchAssist".equals(fieldName)) {
      instance.mSearchAssist = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_SEARCHASSIST__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("settings".equals(fieldName)) {
      instance.mSettings = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_SETTINGS__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("styles".equals(fieldName)) {
      instance.mStyle = COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYSTYLESYQLMAPPARSER.parse(jsonParser);
    }
    else if ("_urlParams".equals(fieldName)) {
      instance.mUrlParams = COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_URLPARAMS__JSONOBJECTMAPPER.parse(jsonParser);
    }
    else if ("version".equals(fieldName)) {
      // A scalar version such as 2 is kept as the text "2"; JSON null, an object or an array
      // leaves null.
      instance.mVersion = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(SblResponseWrapper.ConfigData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null sections are not written at all, so a config that is parsed and then serialized drops
    // any section that was JSON null or absent.
    if (object.mAds != null) {
      jsonGenerator.writeFieldName("ads");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_ADS__JSONOBJECTMAPPER.serialize(object.mAds, jsonGenerator, true);
    }
    if (object.mBuckets != null) {
      jsonGenerator.writeFieldName("_buckets");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_BUCKETS__JSONOBJECTMAPPER.serialize(object.mBuckets, jsonGenerator, true);
    }
    if (object.mCache != null) {
      jsonGenerator.writeFieldName("_cache");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_CACHE__JSONOBJECTMAPPER.serialize(object.mCache, jsonGenerator, true);
    }
    if (object.mCards != null) {
      jsonGenerator.writeFieldName("cards");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_CARDS__JSONOBJECTMAPPER.serialize(object.mCards, jsonGenerator, true);
    }
    // The converter receives the field name "layouts" and is called without a null check, so the
    // converter decides whether a null layout map is written.
    COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTYQLMAPPARSER.serialize(object.mLayout, "layouts", true, jsonGenerator);
    if (object.mMeta != null) {
      jsonGenerator.writeFieldName("meta");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_META__JSONOBJECTMAPPER.serialize(object.mMeta, jsonGenerator, true);
    }
    if (object.mNotice != null) {
      jsonGenerator.writeFieldName("_notice");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_NOTICE__JSONOBJECTMAPPER.serialize(object.mNotice, jsonGenerator, true);
    }
    if (object.mSearchAssist != null) {
      jsonGenerator.writeFieldName("searchAssist");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_SEARCHASSIST__JSONOBJECTMAPPER.serialize(object.mSearchAssist, jsonGenerator, true);
    }
    if (object.mSettings != null) {
      jsonGenerator.writeFieldName("settings");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_SETTINGS__JSONOBJECTMAPPER.serialize(object.mSettings, jsonGenerator, true);
    }
    // Same converter arrangement as for layouts: "styles" is passed in rather than written here.
    COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYSTYLESYQLMAPPARSER.serialize(object.mStyle, "styles", true, jsonGenerator);
    if (object.mUrlParams != null) {
      jsonGenerator.writeFieldName("_urlParams");
      COM_YAHOO_SEARCH_NATIVESEARCH_DATA_WRAPPER_SBLRESPONSEWRAPPER_URLPARAMS__JSONOBJECTMAPPER.serialize(object.mUrlParams, jsonGenerator, true);
    }
    // Version is written last. The overall key order is ads, _buckets, _cache, cards, layouts,
    // meta, _notice, searchAssist, settings, styles, _urlParams, version.
    if (object.mVersion != null) {
      jsonGenerator.writeStringField("version", object.mVersion);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
