/*
 * A Gson adapter that converts RankingModel.ModelType to and from a JSON string. Reading goes
 * through ModelType.fromString, and an unrecognised string gives null instead of an error. Writing
 * emits the enum constant's name.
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
import com.yahoo.mobile.android.broadway.model.RankingModel;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
@Keep
public class RankingModelTypeAdapter implements JsonDeserializer<RankingModel.ModelType>, JsonSerializer<RankingModel.ModelType> {
    @Override
    public RankingModel.ModelType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Only IllegalArgumentException from fromString is caught. If getAsString fails on a
        // non-primitive element, that error propagates.
        String asString = json.getAsString();
        try {
            return RankingModel.ModelType.fromString(asString);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public JsonElement serialize(RankingModel.ModelType src, Type typeOfSrc, JsonSerializationContext context) {
        // A round trip works only if fromString accepts the name() form of each constant.
        return new JsonPrimitive(src.name());
    }
}
