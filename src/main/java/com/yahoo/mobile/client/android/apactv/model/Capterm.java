/*
 * Parcelable model for a term and its id, read from a JSON object.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Capterm extends JsonModel {
    private String id;
    private String term;

    public Capterm(final JSONObject jObject) throws JSONException {
        super(jObject);
        // Both keys are required. getString throws JSONException if either is missing, so no
        // Capterm is created.
        term = jObject.getString("term");
        id = jObject.getString("id");
    }

    public String getId() {
        return id;
    }

    public String getTerm() {
        return term;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here must match the Parcel constructor: id, then term.
        dest.writeString(id);
        dest.writeString(term);
    }

    protected Capterm(final Parcel in) {
        super(in);
        id = in.readString();
        term = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild a Capterm from a Parcel.
     */
    public static final Parcelable.Creator<Capterm> CREATOR = new Parcelable.Creator<Capterm>() {
        @Override
        public Capterm createFromParcel(final Parcel source) {
            return new Capterm(source);
        }

        @Override
        public Capterm[] newArray(final int size) {
            return new Capterm[size];
        }
    };
}
