/*
 * Lets auto-value parcel classes write a JSONObject to a Parcel as JSON text and read it back. A
 * null value is written as "{}", so it reads back as an empty object, not null.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.autoparcel;

import android.os.Parcel;

import com.ryanharter.auto.value.parcel.TypeAdapter;
import com.dratemex.mobile.client.android.InternalApi;

import org.json.JSONException;
import org.json.JSONObject;

@InternalApi
public class JSONTypeAdapter implements TypeAdapter<JSONObject> {
    @Override
    public JSONObject fromParcel(Parcel in) {
        try {
            // Malformed text gives null instead of an exception.
            return new JSONObject(in.readString());
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void toParcel(JSONObject value, Parcel dest) {
        dest.writeString(value == null ? "{}" : value.toString());
    }
}
