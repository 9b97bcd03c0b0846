/*
 * Maps a Tsrc to and from a JSON object with two optional strings, "default" and
 * "android_searchland_tts", using Jackson's streaming parser and generator. parse reads keys in
 * any order and sends each value to parseField. serialize emits whichever of the two values is
 * non-null, so a Tsrc that is parsed and then serialized drops unknown keys and keys whose value
 * was null.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper.Tsrc;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Tsrc$$JsonObjectMapper extends JsonMapper<Tsrc> {

    @Override
    public Tsrc parse(JsonParser jsonParser) throws IOException {
        Tsrc instance = new Tsrc();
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
          // When an unrecognised key holds an object or array, this skips it, so
          // {"x":{"y":1},"default":"a"} still reaches "default". For scalars it does nothing.
          jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(Tsrc instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("default".equals(fieldName)) {
            // Numbers and booleans come back as text, so 5 becomes "5". null, objects and arrays
            // give null.
            instance.defaultValue = jsonParser.getValueAsString(null);
        } else if ("android_searchland_tts".equals(fieldName)) {
            instance.searchlandTTSValue = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(Tsrc object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.getDefaultValue() != null) {
            jsonGenerator.writeStringField("default", object.getDefaultValue());
        }
        if (object.getSearchlandTTSValue() != null) {
            jsonGenerator.writeStringField("android_searchland_tts", object.getSearchlandTTSValue());
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
