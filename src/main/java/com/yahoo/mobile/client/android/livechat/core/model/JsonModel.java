/*
 * Base for parcelable models whose JSON and Parcel constructors read nothing, leaving subclasses
 * to parse all their own fields.
 */
package com.yahoo.mobile.client.android.livechat.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel implements Parcelable {
    public JsonModel(JSONObject jsonObject) throws JSONException {
    }

    public JsonModel(Parcel in) {
    }
}
