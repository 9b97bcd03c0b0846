/*
 * One entry of ec_multi_images: a large and a small image URL, each with an xy string. Gson fills
 * it from JSON, and the Parcel copies the four strings in the order large URL, small URL, large
 * xy, small xy.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EcImage implements Parcelable {

    public static final Creator<EcImage> CREATOR = new Creator<EcImage>() {
        @Override
        public EcImage createFromParcel(Parcel in) {
            return new EcImage(in);
        }

        @Override
        public EcImage[] newArray(int size) {
            return new EcImage[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly; all four fields are strings, so a mismatch
     * swaps values without any error.
     */
    protected EcImage(Parcel in) {
        urlLarge = in.readString();
        urlsmall = in.readString();
        xyLarge = in.readString();
        xySmall = in.readString();
    }

    @SerializedName("url_large")
    protected String urlLarge;

    @SerializedName("url_small")
    protected String urlsmall;

    @SerializedName("xy_large")
    protected String xyLarge;

    /**
     * The xy values stay raw strings; nothing here parses them.
     */
    @SerializedName("xy_small")
    protected String xySmall;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrlLarge() {
        return urlLarge;
    }

    public String getUrlsmall() {
        return urlsmall;
    }

    public String getXyLarge() {
        return xyLarge;
    }

    public String getXySmall() {
        return xySmall;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(urlLarge);
        dest.writeString(urlsmall);
        dest.writeString(xyLarge);
        dest.writeString(xySmall);
    }
}
