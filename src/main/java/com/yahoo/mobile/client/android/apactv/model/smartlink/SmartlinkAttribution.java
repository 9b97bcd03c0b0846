/*
 * Reads the name and source of a smart link attribution from JSON and carries them through an
 * Android Parcel in the order name, source.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartlinkAttribution extends JsonModel {
    private String name;
    private String source;

    public SmartlinkAttribution(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // optString gives "" for a missing key, so after JSON parsing neither getter returns null.
        name = jsonObject.optString("name");
        source = jsonObject.optString("source");
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // SmartlinkContent writes this object inline by calling this method directly, so the
        // number and order of fields here must match the Parcel constructor.
        dest.writeString(this.name);
        dest.writeString(this.source);
    }

    protected SmartlinkAttribution(Parcel in) {
        super(in);

        this.name = in.readString();
        this.source = in.readString();
    }

    public static final Parcelable.Creator<SmartlinkAttribution> CREATOR = new Parcelable.Creator<SmartlinkAttribution>() {
        @Override
        public SmartlinkAttribution createFromParcel(Parcel source) {
            return new SmartlinkAttribution(source);
        }

        @Override
        public SmartlinkAttribution[] newArray(int size) {
            return new SmartlinkAttribution[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
