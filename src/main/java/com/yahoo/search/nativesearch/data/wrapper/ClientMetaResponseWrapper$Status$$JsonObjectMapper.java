/*
 * Reads and writes a Status as a JSON object through Jackson's streaming API, under LoganSquare's
 * JsonMapper contract. parse walks the object key by key and passes each value to parseField,
 * which fills code and message and ignores other keys. serialize writes those two keys back.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper.Status;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Status$$JsonObjectMapper extends JsonMapper<Status> {

    @Override
    public Status parse(JsonParser jsonParser) throws IOException {
        Status instance = new Status();
        if (jsonParser.getCurrentToken() == null) {
          jsonParser.nextToken();
        }
        // A JSON null, scalar or array yields null rather than an empty Status. skipChildren
        // consumes an array whole, so the caller's parser stays aligned.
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
    public void parseField(Status instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("code".equals(fieldName)) {
            // A value Jackson cannot read as a number, such as "abc", sets code to 0.
            instance.code = jsonParser.getValueAsInt();
        } else if ("message".equals(fieldName)) {
            instance.message = jsonParser.getValueAsString(null);
        }
    }

    @Override
    public void serialize(Status object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // code is written even when it was never parsed, while a null message is left out.
        jsonGenerator.writeNumberField("code", object.code);
        if (object.message != null) {
            jsonGenerator.writeStringField("message", object.message);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
