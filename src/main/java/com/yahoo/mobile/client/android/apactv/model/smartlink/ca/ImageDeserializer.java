/*
 * Gson adapter that turns a main_image JSON object into an Image by printing it as text, reparsing
 * it with org.json and passing the result to Image(JSONObject).
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink.ca;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDeserializer implements JsonDeserializer<Image> {
    @Override
    public Image deserialize(JsonElement json, Type typeOfT,
                             JsonDeserializationContext context) throws JsonParseException {
        // An element that is not an object, such as an array or a string, goes straight to the
        // exception below.
        if (json.isJsonObject()) {
            try {
            return new Image(new JSONObject(json.getAsJsonObject().toString()));
            } catch (JSONException ex) {
                // A JSONException, for example from a missing resolutions array, is logged and
                // then also ends in the JsonParseException below.
                ex.printStackTrace();
            }
        }
        throw new JsonParseException( "should be JSONObject" );
    }
}
