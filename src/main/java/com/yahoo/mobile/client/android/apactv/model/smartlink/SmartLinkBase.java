/*
 * Keeps the "type" field and the whole source JSON object of a smart link, so subclasses such as
 * LinkMeta can parse more fields from the same object while the raw JSON stays available. In a
 * Parcel the JSON travels as its string form and is parsed again when read.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartLinkBase extends JsonModel {
    private String type;
    private JSONObject jsonObject;

    public SmartLinkBase(@NonNull JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // A missing type becomes "" rather than null.
        this.type = jsonObject.optString("type", "");

        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.jsonObject.toString());
    }

    protected SmartLinkBase(Parcel in) {
        super(in);
        this.type = in.readString();

        try {
            // If the stored string fails to parse, the exception is only printed and jsonObject is
            // left null.
            this.jsonObject = new JSONObject(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<SmartLinkBase> CREATOR = new Parcelable.Creator<SmartLinkBase>() {
        @Override
        public SmartLinkBase createFromParcel(Parcel source) {
            return new SmartLinkBase(source);
        }

        @Override
        public SmartLinkBase[] newArray(int size) {
            return new SmartLinkBase[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
