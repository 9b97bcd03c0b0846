/*
 * Reads and writes a JSON array of objects as a list of maps, using the schema-less parsing and
 * writing of its parent class.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class BroadwayLayoutListConverter extends BroadwaySchemaLessParser implements TypeConverter<List<Map<String, Object>>> {

    @Override
    public List<Map<String, Object>> parse(JsonParser jsonParser) throws IOException {
        // The parser must be on the array's START_ARRAY, so that parseData hands it to parseList.
        return (List<Map<String, Object>>) parseData(jsonParser);
    }

    @Override public void serialize(List<Map<String, Object>> list, String key, boolean writeFieldName, JsonGenerator generator)
            throws IOException {
        serializeList(list, key, writeFieldName, generator);
    }
}
