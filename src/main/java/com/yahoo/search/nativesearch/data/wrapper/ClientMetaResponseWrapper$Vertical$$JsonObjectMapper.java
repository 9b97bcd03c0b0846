/*
 * Maps a Vertical to and from JSON; it has four optional sub-objects under the keys "images",
 * "news", "shopping" and "videos". All four share one VerticalGossip mapper. parse passes the
 * parser to it for each matching key, and serialize writes each non-null sub-object under its key
 * as a full nested object. Output order is fixed as images, news, shopping, videos, whatever order
 * the input had.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper.Vertical;
import com.yahoo.search.nativesearch.data.wrapper.ClientMetaResponseWrapper.VerticalGossip;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Vertical$$JsonObjectMapper extends JsonMapper<Vertical> {
    /**
     * One static mapper instance serves all four keys, since each holds the same VerticalGossip
     * shape.
     */
    private static final JsonMapper<VerticalGossip> VERTICAL_GOSSIP_MAPPER = LoganSquare.mapperFor(VerticalGossip.class);

    @Override
    public Vertical parse(JsonParser jsonParser) throws IOException {
        Vertical instance = new Vertical();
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
          // Skips unknown keys whose values are objects or arrays. After a known key the nested
          // parser has already consumed the object, so this does nothing.
          jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(Vertical instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("images".equals(fieldName)) {
            // A repeated key overwrites the earlier value. {"images":{...},"images":null} leaves
            // images null, because the nested parse returns null for a JSON null.
            instance.images = VERTICAL_GOSSIP_MAPPER.parse(jsonParser);
        } else if ("news".equals(fieldName)) {
            instance.news = VERTICAL_GOSSIP_MAPPER.parse(jsonParser);
        } else if ("shopping".equals(fieldName)) {
            instance.shopping = VERTICAL_GOSSIP_MAPPER.parse(jsonParser);
        } else if ("videos".equals(fieldName)) {
            instance.videos = VERTICAL_GOSSIP_MAPPER.parse(jsonParser);
        }
    }

    @Override
    public void serialize(Vertical object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        if (object.images != null) {
            jsonGenerator.writeFieldName("images");
            VERTICAL_GOSSIP_MAPPER.serialize(object.images, jsonGenerator, true);
        }
        if (object.news != null) {
            jsonGenerator.writeFieldName("news");
            VERTICAL_GOSSIP_MAPPER.serialize(object.news, jsonGenerator, true);
        }
        if (object.shopping != null) {
            jsonGenerator.writeFieldName("shopping");
            VERTICAL_GOSSIP_MAPPER.serialize(object.shopping, jsonGenerator, true);
        }
        if (object.videos != null) {
            jsonGenerator.writeFieldName("videos");
            // A null sub-object is left out rather than written as JSON null, so it reads back as
            // null anyway.
            VERTICAL_GOSSIP_MAPPER.serialize(object.videos, jsonGenerator, true);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
