/*
 * Abstract Parcelable base for models built from JSON; its constructors do nothing, and subclasses
 * may register a Parcelable.Creator keyed by class name.
 */
package com.yahoo.mobile.client.android.apactv.common.network;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is deprecated
 */
@Deprecated
public abstract class JsonModel implements Parcelable {

    private static final Map<String, Parcelable.Creator> creatorMap = new HashMap<>();

    protected static void registerCreator(Class<?> clazz, Parcelable.Creator<?> creator) {
        // Null creators are skipped; registering a class again replaces its creator.
        if (creator != null) {
            creatorMap.put(clazz.getName(), creator);
        }
    }

    protected JsonModel() {
    }

    public JsonModel(JSONObject json) throws JSONException {
    }

    protected JsonModel(Parcel source) {
    }
}
