/*
 * Holds the name, source and URL of a link attribution read from JSON; missing keys become empty
 * strings through optString. The three strings are parcelled in the order the Parcel constructor
 * reads them.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkAttribution extends JsonModel {

    private String name;
    private String source;
    private String url;

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public LinkAttribution(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        name = jsonObject.optString("name");
        source = jsonObject.optString("source");
        url = jsonObject.optString("url");
    }

    public static final Creator<LinkAttribution> CREATOR = new Creator<LinkAttribution>() {
        @Override
        public LinkAttribution createFromParcel(Parcel in) {
            return new LinkAttribution(in);
        }

        @Override
        public LinkAttribution[] newArray(int size) {
            return new LinkAttribution[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order name, source, url must match the Parcel constructor.
        dest.writeString(name);
        dest.writeString(source);
        dest.writeString(url);
    }

    protected LinkAttribution(Parcel in) {
        super(in);
        name = in.readString();
        source = in.readString();
        url = in.readString();
    }
}
