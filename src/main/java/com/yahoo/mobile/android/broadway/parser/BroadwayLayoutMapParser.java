/*
 * Converts a JSON object whose fields each hold a layout into a BroadwayLayoutMap and back,
 * reading and writing each layout with the BroadwayLayout mapper. The static methods do the work,
 * so they can also be called without an instance.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.model.BroadwayLayout;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Map;

public class BroadwayLayoutMapParser implements TypeConverter<BroadwayLayoutMap> {

    public static BroadwayLayoutMap sParse(com.fasterxml.jackson.core.JsonParser jsonParser)
            throws java.io.IOException {
        BroadwayLayoutMap objectMap = new BroadwayLayoutMap();

        // A fresh parser has no current token yet, so it is moved onto the first one; if there is
        // still none the input was empty and null is returned.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }

        if (jsonParser.getCurrentToken() == null) {
            return null;
        }

        // Each pass moves from the previous value to the next field name. Only object values are
        // stored: for {"card":{...},"n":1} the map gets just the key card.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT && jsonParser.getCurrentToken() != null) {
            // Parse all the objects
            String objectName = jsonParser.getCurrentName();
            if (jsonParser.nextToken() == JsonToken.START_OBJECT) {
                // The mapper reads the layout up to its closing brace, so the next nextToken lands
                // on the following field.
                BroadwayLayout object = LoganSquare.mapperFor(BroadwayLayout.class).parse(jsonParser);
                objectMap.put(objectName, object);

                if (BroadwayLog.isDebugLogEnabled()) {
                    BroadwayLog.d("BroadwayLayoutMapParser", "Got layout in card response: " + objectName);
                }
            }
        }
        jsonParser.skipChildren();
        return objectMap;
    }

    public static void sSerialize(BroadwayLayoutMap objectMap, String fieldName, boolean writeFieldName,
            com.fasterxml.jackson.core.JsonGenerator jsonGenerator) throws java.io.IOException {
        // A null map writes nothing, not even the field name.
        if (objectMap == null) {
            return;
        }

        if (writeFieldName) {
            jsonGenerator.writeFieldName(fieldName);
        }

        jsonGenerator.writeStartObject();

        JsonMapper<BroadwayLayout> layoutParser = LoganSquare.mapperFor(BroadwayLayout.class);

        for (Map.Entry<String, BroadwayLayout> entry : objectMap.entrySet()) {
            jsonGenerator.writeObjectFieldStart(entry.getKey());
            // The layout is written without its own braces, which writeObjectFieldStart and
            // writeEndObject supply.
            layoutParser.serialize(entry.getValue(), jsonGenerator, false);
            jsonGenerator.writeEndObject();
        }

        jsonGenerator.writeEndObject();
    }

    @Override
    public BroadwayLayoutMap parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
        return sParse(jsonParser);
    }

    @Override
    public void serialize(BroadwayLayoutMap object, String fieldName, boolean writeFieldName,
            com.fasterxml.jackson.core.JsonGenerator jsonGenerator) throws java.io.IOException {
        sSerialize(object, fieldName, writeFieldName, jsonGenerator);
    }
}
