/*
 * Converts between BroadwayStylesMap and a JSON object whose fields are style sheet names, each
 * holding a style sheet object. Parsing walks the object's fields and hands each object value to
 * LoganSquare's StyleSheet mapper. Serializing writes each entry back as a named nested object.
 * The instance parse and serialize methods only delegate to the static sParse and sSerialize, so
 * LoganSquare can use this class as a TypeConverter and other code can call the static forms
 * directly.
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
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.io.IOException;
import java.util.Map;

/** Parses a flat JSON object of named style sheets into a BroadwayStylesMap */
public class BroadwayStylesMapParser implements TypeConverter<BroadwayStylesMap> {
    public static BroadwayStylesMap sParse(JsonParser jsonParser) throws IOException {
        BroadwayStylesMap map = new BroadwayStylesMap();
        // If the parser has not been advanced yet, this moves it onto the first token, which
        // should be the opening brace.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }

        // A null token here means the input is empty, so the result is null rather than an empty
        // map.
        if (jsonParser.getCurrentToken() == null) {
            return null;
        }

        // Each pass lands on a field name. At end of input nextToken returns null rather than
        // END_OBJECT, so the null check is what stops the loop.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() == null) {
                break;
            }

            String styleSheetName = jsonParser.getCurrentName();
            // Only object values become style sheets. A scalar value is passed over, because the
            // next nextToken moves on to the following field name.
            if (jsonParser.nextToken() == JsonToken.START_OBJECT) {
                // The mapper consumes tokens up to the sheet's closing brace, so the loop's next
                // nextToken reaches the following field name.
                StyleSheet styleSheet = LoganSquare.mapperFor(StyleSheet.class).parse(jsonParser);
                map.put(styleSheetName, styleSheet);

                if (BroadwayLog.isDebugLogEnabled()) {
                    BroadwayLog.d("BroadwayStylesMapParser", "Got style in card response: " + styleSheetName);
                }
            }
        }

        jsonParser.skipChildren();
        return map;
    }

    /**
     * A null map writes nothing, not even the field name. For example, an entry "title" comes out
     * as "title": followed by the sheet's fields in braces.
     */
    public static void sSerialize(BroadwayStylesMap object, String fieldName, boolean writeFieldName, JsonGenerator jsonGenerator) throws IOException {
        if (object == null) {
            return;
        }

        if (writeFieldName) {
            jsonGenerator.writeFieldName(fieldName);
        }

        jsonGenerator.writeStartObject();


        JsonMapper<StyleSheet> jsonMapper = LoganSquare.mapperFor(StyleSheet.class);
        for (Map.Entry<String, StyleSheet> entry : object.entrySet()) {
            jsonGenerator.writeObjectFieldStart(entry.getKey());

            // Passing false makes the mapper write only the fields, because writeObjectFieldStart
            // has already opened the braces and writeEndObject closes them.
            jsonMapper.serialize(entry.getValue(), jsonGenerator, false);

            jsonGenerator.writeEndObject();
        }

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
