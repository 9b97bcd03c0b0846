/*
 * Maps the "gossip" object to and from SearchGatewayResponseWrapper.Gossip. "flag" and "ver" are
 * plain strings, and "data" is a list whose elements are each handed to the SearchHistoryItem
 * mapper. parse accepts the keys in any order through parseField and ignores unknown ones.
 * serialize always writes flag, data, ver in that order and leaves out null fields.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.search.nativesearch.data.SearchHistoryItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SearchGatewayResponseWrapper$Gossip$$JsonObjectMapper extends JsonMapper<SearchGatewayResponseWrapper.Gossip> {
  private static final JsonMapper<SearchHistoryItem> SEARCHHISTORYITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(SearchHistoryItem.class);
  
  @Override
  public SearchGatewayResponseWrapper.Gossip parse(JsonParser jsonParser) throws IOException {
    SearchGatewayResponseWrapper.Gossip instance = new SearchGatewayResponseWrapper.Gossip();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value returns null, so the enclosing Response ends up with no gossip instead of
    // an exception.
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
  public void parseField(SearchGatewayResponseWrapper.Gossip instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("flag".equals(fieldName)) {
      // getValueAsString(null) yields the text of any scalar, so "flag": true is stored as "true";
      // a JSON null or a nested structure gives null.
      instance.mFlag = jsonParser.getValueAsString(null);
    } else if ("data".equals(fieldName)) {
      // Only an array is read; "data": null or any other type leaves the list null, while [] gives
      // an empty list, so callers must check for null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<SearchHistoryItem> collection1 = new ArrayList<SearchHistoryItem>();
          // Each step lands on an element's first token and the item mapper consumes the element;
          // whatever it returns is added unchanged.
          while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
              collection1.add(SEARCHHISTORYITEM__JSONOBJECTMAPPER.parse(jsonParser));
          }
          instance.mSearchHistoryItems = collection1;
      } else {
          instance.mSearchHistoryItems = null;
      }
    } else if ("ver".equals(fieldName)) {
      // A duplicate "ver" key simply overwrites the earlier value; the last one wins.
      instance.mVersion = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(SearchGatewayResponseWrapper.Gossip object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.mFlag != null) {
      jsonGenerator.writeStringField("flag", object.mFlag);
    }
    List<SearchHistoryItem> lslist = object.mSearchHistoryItems;
    if (lslist != null) {
      jsonGenerator.writeFieldName("data");
      // An empty list still writes "data": [], unlike a null list, which omits the key entirely.
      jsonGenerator.writeStartArray();
      for (SearchHistoryItem item1 : lslist) {
          // Null elements are dropped on output, so a list [a, null, b] is written as a
          // two-element array.
          if (item1 != null) SEARCHHISTORYITEM__JSONOBJECTMAPPER.serialize(item1, jsonGenerator, true);
      }
      jsonGenerator.writeEndArray();
    }
    if (object.mVersion != null) {
      jsonGenerator.writeStringField("ver", object.mVersion);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
