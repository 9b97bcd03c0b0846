/*
 * Reads and writes the Config block of a response. Its "layouts" and "styles" keys go through
 * converter objects rather than nested mappers, and "version" is a plain string. parse loops over
 * the object's keys and calls parseField for each one, which fills layout, style or version;
 * serialize writes them back. Neither direction touches layoutStr or styleStr.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutYQLMapParser;
import com.yahoo.mobile.android.broadway.parser.BroadwayStylesYQLMapParser;
import com.yahoo.search.nativesearch.data.wrapper.SearchResponseWrapper.Config;

import java.io.IOException;

public final class SearchResponseWrapper$Config$$JsonObjectMapper extends JsonMapper<Config> {
  /**
   * One converter of each kind is created when the class loads and is reused by every parse and
   * serialize call.
   */
  protected static final BroadwayStylesYQLMapParser COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYSTYLESYQLMAPPARSER = new BroadwayStylesYQLMapParser();

  protected static final BroadwayLayoutYQLMapParser COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTYQLMAPPARSER = new BroadwayLayoutYQLMapParser();

  @Override
  public Config parse(JsonParser jsonParser) throws IOException {
    Config instance = new Config();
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
      // Skips the object or array value of an unrecognised key so the loop resumes at the next
      // key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Config instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("layouts".equals(fieldName)) {
      instance.layout = COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTYQLMAPPARSER.parse(jsonParser);
    } else if ("styles".equals(fieldName)) {
      instance.style = COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYSTYLESYQLMAPPARSER.parse(jsonParser);
    } else if ("version".equals(fieldName)) {
      // A JSON null or a nested structure leaves version null, while a number such as 2 is stored
      // as "2".
      instance.version = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Config object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Unlike version, layout and style get no null check here. Each converter receives its object
    // together with its key, and the true argument tells it to write the key itself.
    COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYLAYOUTYQLMAPPARSER.serialize(object.layout, "layouts", true, jsonGenerator);
    COM_YAHOO_MOBILE_ANDROID_BROADWAY_PARSER_BROADWAYSTYLESYQLMAPPARSER.serialize(object.style, "styles", true, jsonGenerator);
    if (object.version != null) {
      jsonGenerator.writeStringField("version", object.version);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
