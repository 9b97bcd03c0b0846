/*
 * Reads and writes a VerticalGossip, a flat JSON object with two optional string keys, "path" and
 * "pubid". parse loops over the keys, and parseField stores the two known ones and ignores the
 * rest. serialize writes back only non-null values.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper.VerticalGossip;

import java.io.IOException;

public final class ClientMetaResponseWrapper$VerticalGossip$$JsonObjectMapper extends JsonMapper<VerticalGossip> {

    @Override
    public VerticalGossip parse(JsonParser jsonParser) throws IOException {
        VerticalGossip instance = new VerticalGossip();
        if (jsonParser.getCurrentToken() == null) {
          jsonParser.nextToken();
        }
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
          jsonParser.skipChildren();
          return null;
        }
        // Each pass leaves the parser on the last token of one value. The next nextToken moves to
        // the following FIELD_NAME, or to the closing END_OBJECT that ends the loop.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String fieldName = jsonParser.getCurrentName();
          jsonParser.nextToken();
          parseField(instance, fieldName, jsonParser);
          jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(VerticalGossip instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("path".equals(fieldName)) {
            // A numeric path such as 12 is stored as "12". A JSON null leaves path null.
            instance.path = jsonParser.getValueAsString(null);
        } else if ("pubid".equals(fieldName)) {
            instance.pubid = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(VerticalGossip object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        // With writeStartAndEnd false only the fields are written, for a caller that has already
        // opened an enclosing object.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.path != null) {
            jsonGenerator.writeStringField("path", object.path);
        }
        if (object.pubid != null) {
            jsonGenerator.writeStringField("pubid", object.pubid);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
