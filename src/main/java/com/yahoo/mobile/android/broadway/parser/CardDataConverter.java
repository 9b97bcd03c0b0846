/*
 * Uses the schema-less parsing and map serialization of BroadwaySchemaLessParser as a LoganSquare
 * converter for CardData, supplying CardData as the map to fill. Any exception during parsing is
 * logged and replaced with an empty CardData, so bad card data does not abort the enclosing parse.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.yahoo.mobile.android.broadway.model.CardData;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.io.IOException;
import java.util.Map;

/**
 * Schema-less data converter that parses card data into a CardData map
 */
public class CardDataConverter extends BroadwaySchemaLessParser implements TypeConverter<CardData> {
    private static final String TAG = "CardDataConverter";

    @Override
    protected Map getNewMapInstance() {
        return new CardData();
    }

    @Override
    public CardData parse(JsonParser jsonParser) throws IOException {
        try {
            return (CardData) parseData(jsonParser);
        } catch (Exception e) {
            BroadwayLog.e(TAG, e);

            // fall back to an empty CardData on failure
            return (CardData) getNewMapInstance();
        }
    }

    @Override
    public void serialize(CardData object, String fieldName, boolean writeFieldName, JsonGenerator jsonGenerator) throws IOException {
        serializeMap(object, fieldName, writeFieldName, jsonGenerator);
    }
}
