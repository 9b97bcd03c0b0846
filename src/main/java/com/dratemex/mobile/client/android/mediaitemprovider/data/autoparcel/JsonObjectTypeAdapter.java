/*
 * Does the same round trip as the org.json adapter, but for Gson's JsonObject, parsing with a Gson
 * held per adapter instance. A null value is written as "{}" and reads back as an empty object.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.autoparcel;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ryanharter.auto.value.parcel.TypeAdapter;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class JsonObjectTypeAdapter implements TypeAdapter<JsonObject> {
    Gson gson = new Gson();
    @Override
    public JsonObject fromParcel(Parcel in) {
        return gson.fromJson(in.readString(), JsonObject.class);
    }

    @Override
    public void toParcel(JsonObject value, Parcel dest) {
        dest.writeString(value == null ? "{}" : value.toString());
    }
}
