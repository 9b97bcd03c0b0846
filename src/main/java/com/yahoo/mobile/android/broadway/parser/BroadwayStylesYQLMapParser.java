/*
 * Converts a BroadwayStylesMap to and from JSON in which the style sheets sit inside wrappers,
 * written by sSerialize as {"response":{"result":[{"styles":{name:{...}}}]}}. sParse descends
 * through the same levels, object, then object, then array, then element object, then object,
 * using token types only and never field names. At the deepest level each field becomes a style
 * sheet through LoganSquare's StyleSheet mapper. As in the flat parser, the instance methods
 * delegate to the static ones.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

import java.io.IOException;
import java.util.Map;

/** For parsing BroadwayStyles from YQL, which have certain unwrapping requirements */
public class BroadwayStylesYQLMapParser implements TypeConverter<BroadwayStylesMap> {
    /**
     * These names are used only when writing; the parser accepts any field names at each level.
     */
    private static final String RESULT = "result";
    private static final String STYLES = "styles";
    private static final String RESPONSE = "response";

    public static BroadwayStylesMap sParse(JsonParser jsonParser) throws IOException {
        BroadwayStylesMap map = new BroadwayStylesMap();
        // If the parser has not been advanced yet, this moves it onto the first token. If there is
        // still none, the input is empty and null is returned.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }

        if (jsonParser.getCurrentToken() == null) {
            return null;
        }


        // Each pass lands on a top-level field name, such as "response". Null means end of input,
        // which would otherwise never reach END_OBJECT.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() == null) {
                break;
            }

            // The value of the top-level field must be an object to be unwrapped; scalar values
            // are skipped. Inside it, each field's value is expected to be an array, such as
            // "result".
            if (jsonParser.nextToken() == JsonToken.START_OBJECT) {
                // Unwrap
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    if (jsonParser.getCurrentToken() == null) {
                        break;
                    }

                    // Expect array here
                    if (jsonParser.nextToken() != JsonToken.START_ARRAY) {
                        // A field whose value is not an array is passed over; a scalar value is
                        // skipped entirely by the next nextToken.
                        continue;
                    }

                    // Walks the array's elements; only object elements, such as the one holding
                    // "styles", are descended into.
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {

                        if (jsonParser.getCurrentToken() == null) {
                            break;
                        }

                        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
                            continue;
                        }

                        // Inside an element, nextToken alternates between field names, which the
                        // START_OBJECT check skips, and values. This means every object-valued
                        // field of the element is read as a styles map, not only "styles".
                        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

                            if (jsonParser.getCurrentToken() == null) {
                                break;
                            }

                            if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
                                continue;
                            }

                            // Each field here is a style sheet name. nextToken then moves to its
                            // value, and object values are parsed by the mapper, which consumes
                            // them through their closing brace.
                            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

                                if (jsonParser.getCurrentToken() == null) {
                                    break;
                                }

                                String styleSheetName = jsonParser.getCurrentName();
                                jsonParser.nextToken();
                                if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
                                    StyleSheet styleSheet = LoganSquare.mapperFor(StyleSheet.class).parse(jsonParser);
                                    map.put(styleSheetName, styleSheet);
                                }
                            }

                        }
                    }

                }
            }

        }

        jsonParser.skipChildren();
        return map;
    }

    /**
     * Writes a null map as nothing. Otherwise it opens the outer object, "response", the "result"
     * array, one element object and "styles", and then writes each sheet as in the flat parser.
     * For example, "title" yields {"response":{"result":[{"styles":{"title":{...}}}]}}.
     */
    public static void sSerialize(BroadwayStylesMap object, String fieldName, boolean writeFieldName, JsonGenerator jsonGenerator) throws IOException {
        if (object == null) {
            return;
        }
        if (writeFieldName) {
            jsonGenerator.writeFieldName(fieldName);
        }

        jsonGenerator.writeStartObject();

        jsonGenerator.writeObjectFieldStart(RESPONSE);

        jsonGenerator.writeArrayFieldStart(RESULT);

        jsonGenerator.writeStartObject();

        jsonGenerator.writeObjectFieldStart(STYLES);


        JsonMapper<StyleSheet> jsonMapper = LoganSquare.mapperFor(StyleSheet.class);
        for (Map.Entry<String, StyleSheet> entry : object.entrySet()) {
            jsonGenerator.writeObjectFieldStart(entry.getKey());

            jsonMapper.serialize(entry.getValue(), jsonGenerator, false);

            jsonGenerator.writeEndObject();
        }

        // The closing calls must mirror the openings in reverse order: styles, the array element,
        // the result array, response, then the outer object.
        jsonGenerator.writeEndObject();

        jsonGenerator.writeEndObject();

        jsonGenerator.writeEndArray();

        jsonGenerator.writeEndObject();

        jsonGenerator.writeEndObject();

    }

    @Override
    public BroadwayStylesMap parse(JsonParser jsonParser) throws IOException {
        return sParse(jsonParser);
    }

    @Override
    public void serialize(BroadwayStylesMap object, String fieldName, boolean writeFieldName, JsonGenerator jsonGenerator) throws IOException {
        sSerialize(object, fieldName, writeFieldName, jsonGenerator);

    }
}
