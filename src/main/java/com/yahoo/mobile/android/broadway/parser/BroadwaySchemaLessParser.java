/*
 * Turns JSON into plain Java values with no schema: objects become maps, arrays become lists, and
 * scalars become String, Boolean, Integer, Long, Double or null. parseData dispatches on the
 * current token and recurses through parseMap and parseList, each of which expects the parser on
 * its opening token and leaves it on the matching closing token. The write methods walk the same
 * kinds of values back into a JsonGenerator, and subclasses can change the map type through
 * getNewMapInstance.
 */
package com.yahoo.mobile.android.broadway.parser;

import android.util.Log;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON without a schema into maps, lists and plain values,
 * and writes such values back as JSON.
 */
public class BroadwaySchemaLessParser {
    private static final String TAG = BroadwaySchemaLessParser.class.getSimpleName();

    /**
     * A subclass may return a map that rejects null values; parseMap then drops null fields and
     * logs them.
     */
    protected Map<String, Object> getNewMapInstance() {
        return new HashMap<String, Object>();
    }

    /**
     * Returns the value that starts at the current token. Tokens it does not handle are logged and
     * stepped over until a value appears; reaching END_OBJECT or the end of input returns null.
     */
    public Object parseData(JsonParser jsonParser) throws IOException {
        JsonToken token = jsonParser.getCurrentToken();
        while (token != null && !token.equals(JsonToken.END_OBJECT)) {
            if (token.equals(JsonToken.START_ARRAY)) {
                return parseList(jsonParser);
            } else if (token.equals(JsonToken.START_OBJECT)) {
                return parseMap(jsonParser);
            } else if (token.equals(JsonToken.FIELD_NAME)) {
                // A field name is returned as its text, as if it were a string value.
                return jsonParser.getText();
            } else if (token.equals(JsonToken.VALUE_FALSE) || token.equals(JsonToken.VALUE_TRUE)) {
                return jsonParser.getBooleanValue();
            } else if (token.equals(JsonToken.VALUE_NUMBER_FLOAT)) {
                // Each floating-point number becomes a Double.
                return jsonParser.getDoubleValue();
            } else if (token.equals(JsonToken.VALUE_NUMBER_INT)) {
                return parseIntNumber(jsonParser);
            } else if (token.equals(JsonToken.VALUE_STRING)) {
                return jsonParser.getText();
            } else if (token.equals(JsonToken.VALUE_NULL)) {
                return null;
            } else {
                BroadwayLog.d(TAG, "Parsing error, Unknown token: " + token.toString());
            }
            token = jsonParser.nextToken();
        }
        return null;
    }

    protected Number parseIntNumber(JsonParser jsonParser) throws IOException {
        Number number = null;

        // Integers that fit in an int become Integer and those that fit in a long become Long;
        // larger ones fall to the default case and give null.
        switch (jsonParser.getNumberType()) {
        case INT:
            number = jsonParser.getIntValue();
            break;
        case LONG:
            number = jsonParser.getLongValue();
            break;
        default:
            break;
        }

        return number;
    }

    public List<Object> parseList(JsonParser jsonParser)
            throws IOException {
        List<Object> list = new ArrayList<Object>();

        // Last parsed token must be the START_ARRAY
        if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            // Each element starts at its own token, so parseData is called with the parser already
            // on it. A null element is left out, as writeList leaves it out.
            while (jsonParser.nextToken() != JsonToken.END_ARRAY && jsonParser.getCurrentToken() != null) {
                if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                    list.add(parseData(jsonParser));
                }
            }
        }

        return list;
    }

    public Map<String, Object> parseMap(JsonParser jsonParser)
            throws IOException {
        Map<String, Object> map = getNewMapInstance();

        // Last parsed token must be the START_OBJECT
        if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
            // Each pass moves to a field name, then nextToken moves onto its value; since
            // parseData leaves the parser on the closing token of a nested value, the next pass
            // reaches the following field. For {"a":[1,null,2.5],"b":null} the result maps a to
            // [1, 2.5] and b to null.
            while (jsonParser.nextToken() != JsonToken.END_OBJECT && jsonParser.getCurrentToken() != null) {
                String key = jsonParser.getText();
                jsonParser.nextToken();

                if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
                    try {
                        map.put(key, null);
                    } catch (NullPointerException npe) {
                        // The map instance may not accept null values.
                        Log.w(TAG, "field " + key + " has null value");
                    }
                } else {
                    Object object = parseData(jsonParser);
                    map.put(key, object);
                }
            }
        }

        return map;
    }

    protected void serializeList(List<?> list, String fieldName, boolean writeFieldName,
            JsonGenerator generator) throws IOException {
        // A null list writes nothing, not even its field name.
        if (list == null) {
            return;
        }

        if (writeFieldName) {
            generator.writeFieldName(fieldName);
        }

        writeList(list, generator);
    }

    protected void serializeMap(Map<String, ?> map, String fieldName, boolean writeFieldName,
            JsonGenerator generator) throws IOException {
        // A null map likewise writes nothing, field name included.
        if (map == null) {
            return;
        }

        if (writeFieldName) {
            generator.writeFieldName(fieldName);
        }

        writeMap(map, generator);
    }

    protected void writeList(List list, JsonGenerator generator) throws IOException {
        generator.writeStartArray();

        // A null element reaches writeValue, which only logs it, so nulls are dropped from arrays
        // just as parseList drops them.
        for (Object object : list) {
            writeValue(generator, object);
        }

        generator.writeEndArray();
    }

    protected void writeMap(Map<String, ?> map, JsonGenerator generator) throws IOException {
        generator.writeStartObject();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            generator.writeFieldName(entry.getKey());

            // Null map values are written as JSON null, unlike list elements.
            if (entry.getValue() == null) {
                generator.writeNull();
            } else {
                writeValue(generator, entry.getValue());
            }
        }
        generator.writeEndObject();
    }

    protected void writeValue(JsonGenerator generator, Object value) throws IOException {
        if (value instanceof String) {
            generator.writeString((String) value);
        } else if (value instanceof Number) {
            Number number = (Number) value;
            // Only Long, Integer, Double and Float are written, which covers the Integer, Long and
            // Double values that parseData produces.
            if (value instanceof Long) {
                generator.writeNumber(number.longValue());
            } else if (value instanceof Integer) {
                generator.writeNumber(number.intValue());
            } else if (value instanceof Double) {
                generator.writeNumber(number.doubleValue());
            } else if (value instanceof Float) {
                generator.writeNumber(number.floatValue());
            }
        } else if (value instanceof Boolean) {
            generator.writeBoolean((Boolean) value);
        } else if (value instanceof List) {
            // Nested lists and maps recurse, so a structure of any depth built by parseData is
            // written back.
            writeList((List) value, generator);
        } else if (value instanceof Map) {
            writeMap((Map<String, ?>) value, generator);
        } else {
            BroadwayLog.d(TAG, "Serialization error, value type: "
                    + ((value == null) ? "null" : value.getClass() + ", value: " + value) );
        }
    }

}
