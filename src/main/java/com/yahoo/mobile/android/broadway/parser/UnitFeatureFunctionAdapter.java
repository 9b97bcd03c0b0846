/*
 * A Gson adapter that converts UnitFeature.Function to and from a JSON string. Reading goes
 * through Function.fromString, which returns null for an unrecognised value instead of failing.
 * Writing emits the enum constant's name.
 */
package com.yahoo.mobile.android.broadway.parser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.model.UnitFeature;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
@Keep
public class UnitFeatureFunctionAdapter implements JsonDeserializer<UnitFeature.Function>, JsonSerializer<UnitFeature.Function> {
    @Override
    public UnitFeature.Function deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Only IllegalArgumentException from fromString is caught. If getAsString fails on a
        // non-primitive element, that error propagates.
        String asString = json.getAsString();
        try {
            return UnitFeature.Function.fromString(asString);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public JsonElement serialize(UnitFeature.Function src, Type typeOfSrc, JsonSerializationContext context) {
        // A round trip works only if fromString accepts the name() form of each constant.
        return new JsonPrimitive(src.name());
    }
}
