/*
 * Parcelable, Gson-mapped pair of a link URL and its display text, with value equality over both
 * fields; either field may be null.
 */
package com.yahoo.canvass.stream.data.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContextInfo implements Parcelable {

    @SerializedName("url")
    private String url;

    @SerializedName("displayText")
    private String displayText;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order and the private Parcel constructor reads them back in
        // the same order, so any new field must be added at the same position in both.
        dest.writeString(this.url);
        dest.writeString(this.displayText);
    }

    public ContextInfo() {
    }

    private ContextInfo(Parcel in) {
        this.url = in.readString();
        this.displayText = in.readString();
    }

    public static final Parcelable.Creator<ContextInfo> CREATOR = new Parcelable.Creator<ContextInfo>() {
        @Override
        public ContextInfo createFromParcel(Parcel source) {
            return new ContextInfo(source);
        }

        @Override
        public ContextInfo[] newArray(int size) {
            return new ContextInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass comparison means a subclass instance never equals a ContextInfo, and a null
        // field counts as equal only to null.
        if (o == null || getClass() != o.getClass())
            return false;
        ContextInfo that = (ContextInfo)o;
        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;
        return displayText != null ? displayText.equals(that.displayText) : that.displayText == null;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31*url + displayText, using 0 for null, so objects that are
        // equal under equals always hash alike.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (displayText != null ? displayText.hashCode() : 0);
        return result;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getUrl() {
        return url;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
