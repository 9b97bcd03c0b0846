/*
 * Parcelable holder for a promotional item's activity_rules object: a discount percentage, a short
 * description and a type, all kept as strings. Gson fills it and the Parcel copies the three
 * fields in order. The fields have no getters and are protected.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActivityRules implements Parcelable {

    public static final Creator<ActivityRules> CREATOR = new Creator<ActivityRules>() {
        @Override
        public ActivityRules createFromParcel(Parcel in) {
            return new ActivityRules(in);
        }

        @Override
        public ActivityRules[] newArray(int size) {
            return new ActivityRules[size];
        }
    };

    /**
     * The read order must equal the write order in writeToParcel: discount, description, type.
     */
    protected ActivityRules(Parcel in) {
        discountPercentage = in.readString();
        shortDescription = in.readString();
        type = in.readString();
    }

    /**
     * The discount is kept as received; nothing here parses it as a number.
     */
    @SerializedName("discount_percentage")
    protected String discountPercentage;

    @SerializedName("short_description")
    protected String shortDescription;

    @SerializedName("type")
    protected String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(discountPercentage);
        dest.writeString(shortDescription);
        dest.writeString(type);
    }
}
