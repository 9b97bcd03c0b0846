/*
 * Article item that adds a summary and an author name to the common fields. It is built by Gson
 * with ImageDeserializer for main_image and parceled by writing the two strings after the base
 * fields.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink.ca;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class StoryCaInfo extends CaInfo {

    private String summary;

    /**
     * authorName is read before summary, matching the order in writeToParcel.
     */
    protected StoryCaInfo(Parcel p) {
        super(p);
        authorName = p.readString();
        summary = p.readString();
    }

    @SerializedName("author_name")
    private String authorName;

    /**
     * Follows the same path as CavideoCaInfo.newInstance. A JsonParseException from a bad
     * main_image reaches the caller.
     */
    public static StoryCaInfo newInstance(JSONObject json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Image.class, new ImageDeserializer());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json.toString(), StoryCaInfo.class);
    }

    public static final Creator<StoryCaInfo> CREATOR = new Creator<StoryCaInfo>() {
        @Override
        public StoryCaInfo createFromParcel(Parcel in) {
            return new StoryCaInfo(in);
        }

        @Override
        public StoryCaInfo[] newArray(int size) {
            return new StoryCaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writing summary before authorName here would swap the two values on read.
        dest.writeString(authorName);
        dest.writeString(summary);
    }
}
