/*
 * Converts SearchHistoryItem to and from JSON with Jackson's streaming API. parse walks one JSON
 * object and hands each key/value pair to parseField, which maps "q" to the query and "at" to the
 * time and ignores other keys. serialize writes the same two keys back and leaves out any null
 * value. The optional start/end markers let callers write these fields inside an object they
 * already opened.
 */
package com.yahoo.search.nativesearch.data;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * JsonMapper for {@link SearchHistoryItem}
 *
 */
public final class SearchHistoryItem$$JsonObjectMapper extends JsonMapper<SearchHistoryItem> {

    /**
     * Parses object from Json
     */
    public SearchHistoryItem parse(JsonParser jsonParser) throws IOException {
        SearchHistoryItem searchHistoryItemObject = new SearchHistoryItem();
        // A fresh parser has no current token yet, so it is advanced once. This lets parse accept
        // both a new parser and one already on START_OBJECT.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // An array or scalar value is skipped as a whole and yields null instead of an item.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name to its value before parseField reads it.
            jsonParser.nextToken();
            parseField(searchHistoryItemObject, fieldName, jsonParser);
            // For an ignored key whose value is an object or array, this skips the nested content
            // so the loop resumes at the next field name. It has no effect on scalar values.
            jsonParser.skipChildren();
        }
        return searchHistoryItemObject;
    }

    /**
     * Parses a single property from Json
      */
    public void parseField(SearchHistoryItem searchHistoryItemObject, String fieldName, JsonParser jsonParser) throws IOException {
        if ("q".equals(fieldName)) {
            // A JSON null yields null. A number or boolean comes back as its text.
            searchHistoryItemObject.setQuery(jsonParser.getValueAsString(null));
        } else if ("at".equals(fieldName)) {
            searchHistoryItemObject.setTime(jsonParser.getValueAsString(null));
        }
    }

    /**
     * Serializes object properties into json
     */
    public void serialize(SearchHistoryItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.getQuery() != null) {
            jsonGenerator.writeStringField("q", object.getQuery());
        }
        if (object.getTime() != null) {
            jsonGenerator.writeStringField("at", object.getTime());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
