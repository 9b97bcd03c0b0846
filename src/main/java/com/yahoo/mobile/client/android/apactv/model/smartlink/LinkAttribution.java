/*
 * Reads the name, source and url of a link attribution from JSON and carries them through an
 * Android Parcel, where the writer and the reader both use the order name, source, url.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkAttribution extends JsonModel {
    private String name;
    private String source;
    private String url;

    public LinkAttribution(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // optString gives "" rather than null for a missing key, so after JSON parsing the getters
        // return empty strings for absent fields.
        name = jsonObject.optString("name");
        source = jsonObject.optString("source");
        url = jsonObject.optString("url");
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These three writes must stay in step with the three reads in the Parcel constructor.
        dest.writeString(this.name);
        dest.writeString(this.source);
        dest.writeString(this.url);
    }

    /**
     * CREATOR calls this to rebuild an instance from a Parcel written by writeToParcel.
     */
    protected LinkAttribution(Parcel in) {
        super(in);

        this.name = in.readString();
        this.source = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<LinkAttribution> CREATOR = new Parcelable.Creator<LinkAttribution>() {
        @Override
        public LinkAttribution createFromParcel(Parcel source) {
            return new LinkAttribution(source);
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
}
