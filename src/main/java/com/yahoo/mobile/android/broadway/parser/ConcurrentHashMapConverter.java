/*
 * A LoganSquare converter that uses the schema-less base parser with a ConcurrentHashMap as the
 * target map. Unlike CardDataConverter, it lets parse failures propagate to the caller.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashMapConverter extends BroadwaySchemaLessParser implements TypeConverter<ConcurrentHashMap<String, Object>> {

    @Override
    protected Map<String, Object> getNewMapInstance() {
        // ConcurrentHashMap throws NullPointerException for null keys or values, so anything
        // parseData puts here must be non-null.
        return new ConcurrentHashMap<>();
    }

    @Override
    public ConcurrentHashMap<String, Object> parse(JsonParser jsonParser) throws IOException {
        return (ConcurrentHashMap<String, Object>) parseData(jsonParser);
    }

    @Override
    public void serialize(ConcurrentHashMap<String, Object> object, String fieldName, boolean writeFieldName, JsonGenerator jsonGenerator) throws IOException {
        serializeMap(object, fieldName, writeFieldName, jsonGenerator);
    }
}
