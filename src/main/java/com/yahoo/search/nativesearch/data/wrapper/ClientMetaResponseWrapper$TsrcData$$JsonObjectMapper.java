/*
 * Reads and writes a TsrcData, whose only mapped key, "android", holds a nested Tsrc object
 * handled by a separate Tsrc mapper. parse loops over the outer object's keys. parseField hands
 * the parser to the nested mapper while it sits on the inner START_OBJECT. serialize writes the
 * key name and then lets the nested mapper write a complete object, braces included.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper.Tsrc;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper.TsrcData;

import java.io.IOException;

public final class ClientMetaResponseWrapper$TsrcData$$JsonObjectMapper extends JsonMapper<TsrcData> {
    /**
     * Looked up once from LoganSquare when the class is initialised, and shared by every parse and
     * serialize call.
     */
    private static final JsonMapper<Tsrc> TSRC_MAPPER = LoganSquare.mapperFor(Tsrc.class);

    @Override
    public TsrcData parse(JsonParser jsonParser) throws IOException {
        TsrcData instance = new TsrcData();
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
          jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(TsrcData instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("android".equals(fieldName)) {
            // If "android" holds a string, the nested parse returns null and android is set to
            // null. After an inner object the parser rests on its END_OBJECT, so the outer
            // skipChildren does nothing.
            instance.android = TSRC_MAPPER.parse(jsonParser);
        }
    }

    @Override
    public void serialize(TsrcData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.android != null) {
            jsonGenerator.writeFieldName("android");
            TSRC_MAPPER.serialize(object.android, jsonGenerator, true);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
