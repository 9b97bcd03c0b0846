/*
 * Model for a channel's id and stream type, read from JSON. A field is an empty string when its
 * key is missing.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONObject;

public class ChannelStreamType extends JsonModel {
    /**
     * Known stream_type value that callers can compare getStreamType against.
     */
    public static final String STREAM_TYPE_MULTIPLE = "multiple";

    private String id;
    private String streamType;

    /**
     * Unlike the other models here, this constructor does not pass the JSON to the superclass
     * constructor and never throws JSONException.
     */
    public ChannelStreamType(final JSONObject jObject) {
        id = jObject.optString("id");
        streamType = jObject.optString("stream_type");
    }

    public String getId() {
        return id;
    }

    public String getStreamType() {
        return streamType;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the id, then the stream type.
        dest.writeString(id);
        dest.writeString(streamType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
