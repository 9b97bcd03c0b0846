package com.yahoo.mobile.client.android.apactv.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news story of an entity stream (types "story" and "youcard"): title, link, publisher and main
 * image, all read by ContentBase.
 */
public class Story extends ContentBase {

    public Story(JSONObject json) throws JSONException {
        super(json);
    }

    protected Story(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Story> CREATOR = new Parcelable.Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel in) {
            return new Story(in);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };
}
