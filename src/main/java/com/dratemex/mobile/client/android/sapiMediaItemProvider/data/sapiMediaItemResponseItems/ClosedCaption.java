/*
 * Describes one closed-caption track by language, URL and content type, filled either by Gson from
 * JSON or rebuilt from an Android Parcel through CREATOR. writeToParcel and the Parcel constructor
 * must keep the same field order. equals and hashCode both use all three fields, so equal captions
 * hash alike.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

import java.util.Objects;

@InternalApi
public class ClosedCaption implements Parcelable {

    @SerializedName("lang")
    public String lang;

    @SerializedName("url")
    public String url;

    @SerializedName("content_type")
    public String contentType;

    public ClosedCaption(String lang, String url, String contentType) {
        this.lang = lang;
        this.url = url;
        this.contentType = contentType;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; reordering either side would
     * swap values such as lang and url.
     */
    public ClosedCaption(Parcel in) {
        this.lang = in.readString();
        this.url = in.readString();
        this.contentType = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a
        // ClosedCaption.
        if (obj == null || getClass() != obj.getClass()) return false;
        ClosedCaption that = (ClosedCaption) obj;
        return Objects.equals(this.lang, that.lang)
                && Objects.equals(this.url, that.url)
                && Objects.equals(this.contentType, that.contentType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.lang, this.url, this.contentType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lang);
        dest.writeString(this.url);
        dest.writeString(this.contentType);
    }

    public static final Parcelable.Creator<ClosedCaption> CREATOR = new Parcelable.Creator<ClosedCaption>() {
        @Override
        public ClosedCaption createFromParcel(Parcel parcel) {
            return new ClosedCaption(parcel);
        }

        @Override
        public ClosedCaption[] newArray(int size) {
            return new ClosedCaption[size];
        }
    };
}
