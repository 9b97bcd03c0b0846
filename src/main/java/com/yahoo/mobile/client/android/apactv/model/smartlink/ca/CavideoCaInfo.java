/*
 * Video item that adds an aspect string to the common fields. It is built from JSON through Gson,
 * which handles main_image with ImageDeserializer, and it is parceled by writing aspect after the
 * base fields.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink.ca;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class CavideoCaInfo extends CaInfo {

    public static final Creator<CavideoCaInfo> CREATOR = new Creator<CavideoCaInfo>() {
        @Override
        public CavideoCaInfo createFromParcel(Parcel in) {
            return new CavideoCaInfo(in);
        }

        @Override
        public CavideoCaInfo[] newArray(int size) {
            return new CavideoCaInfo[size];
        }
    };

    // CAVideo Only
    private String aspect;

    /**
     * aspect is read last because writeToParcel writes it after super.writeToParcel.
     */
    protected CavideoCaInfo(Parcel p) {
        super(p);
        aspect = p.readString();
    }

    /**
     * Converts the org.json object to text and reparses it with Gson. Gson sets the fields
     * reflectively and does not run the Parcel constructor. The registered adapter sends
     * main_image through Image(JSONObject), so a main_image that cannot be parsed raises
     * JsonParseException here.
     */
    public static CavideoCaInfo newInstance(JSONObject json) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Image.class, new ImageDeserializer());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json.toString(), CavideoCaInfo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAspect() {
        return aspect;
    }

    /**
     * Uses a plain Gson without the Image adapter, so main_image is written from Image's own
     * fields. Image's transient resolution map is left out.
     */
    public String getRawJson() {
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(aspect);
    }
}
