/*
 * Reads layouts wrapped as {"response":{"result":[{name:layout,...}]}} into one BroadwayLayoutMap,
 * and writes a map back in that same wrapping. Parsing walks the nesting level by level and hands
 * each named layout object to the BroadwayLayout mapper; serializing writes the wrapper fields
 * named by RESPONSE and RESULT with all layouts in a single array element.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.model.BroadwayLayout;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;

import java.util.Map;

public class BroadwayLayoutYQLMapParser implements TypeConverter<BroadwayLayoutMap> {

    /**
     * These names are used only when writing; parsing does not check field names.
     */
    private static final String RESPONSE = "response";
    private static final String RESULT = "result";

    public static BroadwayLayoutMap sParse(com.fasterxml.jackson.core.JsonParser jsonParser)
            throws java.io.IOException {
        BroadwayLayoutMap objectMap = new BroadwayLayoutMap();

        // Moves onto the first token of a fresh parser; null is returned if the input is empty.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }

        if (jsonParser.getCurrentToken() == null) {
            return null;
        }

        // Outer level: each pass steps to a field name, then to its value, and only an object
        // value is entered, so any top-level key in place of response is accepted.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT && jsonParser.getCurrentToken() != null) {
            if (jsonParser.nextToken() == JsonToken.START_OBJECT) {
                while (jsonParser.nextToken() != JsonToken.END_OBJECT && jsonParser.getCurrentToken() != null) {
                    // Second level: an array value is read element by element, while any other
                    // value is skipped with skipChildren so its contents are not mistaken for
                    // fields of this level.
                    if (jsonParser.nextToken() == JsonToken.START_ARRAY) {
                        while (jsonParser.nextToken() != JsonToken.END_ARRAY && jsonParser.getCurrentToken() != null) {
                            // Only object elements are read, and layouts from each element of each
                            // such array go into the same map, so for result:[{a:{...}},{b:{...}}]
                            // the map holds both a and b.
                            if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                                while (jsonParser.nextToken() != JsonToken.END_OBJECT
                                        && jsonParser.getCurrentToken() != null) {
                                    // Parse all the objects
                                    String objectName = jsonParser.getCurrentName();
                                    if (jsonParser.nextToken() == JsonToken.START_OBJECT) {
                                        BroadwayLayout object = LoganSquare
                                                .mapperFor(BroadwayLayout.class).parse(jsonParser);
                                        objectMap.put(objectName, object);
                                    }
                                }
                            }
                        }
                    } else {
                        jsonParser.skipChildren();
                    }
                }
            }
        }
        jsonParser.skipChildren();
        return objectMap;
    }

    public static void sSerialize(BroadwayLayoutMap objectMap, String fieldName, boolean writeFieldName,
            com.fasterxml.jackson.core.JsonGenerator jsonGenerator) throws java.io.IOException {
        if (objectMap == null) {
            return;
        }

        if (writeFieldName) {
            jsonGenerator.writeFieldName(fieldName);
        }

        jsonGenerator.writeStartObject();

        jsonGenerator.writeObjectFieldStart(RESPONSE);

        jsonGenerator.writeArrayFieldStart(RESULT);

        // All layouts go into one object, the only element of the result array.
        jsonGenerator.writeStartObject();

        JsonMapper<BroadwayLayout> layoutParser = LoganSquare.mapperFor(BroadwayLayout.class);

        for (Map.Entry<String, BroadwayLayout> entry : objectMap.entrySet()) {
            jsonGenerator.writeObjectFieldStart(entry.getKey());
            layoutParser.serialize(entry.getValue(), jsonGenerator, false);
            jsonGenerator.writeEndObject();
        }

        jsonGenerator.writeEndObject();

        jsonGenerator.writeEndArray();

        jsonGenerator.writeEndObject();

        // Closes the outer object; the four end calls mirror the four start calls above in reverse
        // order.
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
