/*
 * Immutable value for one rendition of an image (URL, pixel size and tag) that is parcelled field
 * by field. Equality compares URL, width and height but not the tag.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageResolution implements Parcelable {
    private final String url;
    private final int width;
    private final int height;
    private final String tag;

    public ImageResolution(String url, int width, int height, String tag) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.tag = tag;
    }

    /**
     * Two resolutions with the same URL and size but different tags count as equal.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ImageResolution) {
            ImageResolution other = (ImageResolution) obj;
            return !this.url.equals(other.url)?false:(this.width != other.width?false:this.height == other.height);
        } else {
            return false;
        }
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * For 1280x720 this returns 1280/720 ≈ 1.78; if either side is zero or negative it returns the
     * given fallback ratio instead of dividing.
     */
    public float getImageRatio(float ratio) {
        return this.width > 0 && this.height > 0?(float)this.width / (float)this.height:ratio;
    }

    public String getTag() {
        return this.tag;
    }

    public String getUrl(){
        return url;
    }

    public int getWidth() {
        return this.width;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes url, width, height, tag in the order the Parcel constructor reads them.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(tag);
    }

    protected ImageResolution(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
        tag = in.readString();
    }

    public static final Creator<ImageResolution> CREATOR = new Creator<ImageResolution>() {
        public ImageResolution createFromParcel(Parcel in) {
            return new ImageResolution(in);
        }

        public ImageResolution[] newArray(int size) {
            return new ImageResolution[size];
        }
    };
}
