/*
 * Immutable record of one image rendition's URL, pixel size and tag, made parcelable so Image can
 * write it in a typed list.
 */
package com.yahoo.mobile.client.android.livechat.core.model;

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
     * Reads the fields in the order writeToParcel writes them: url, width, height, tag.
     */
    public ImageResolution(Parcel in) {
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.tag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(tag);
    }

    public static final Creator<ImageResolution> CREATOR = new Creator<ImageResolution>() {
        @Override
        public ImageResolution createFromParcel(Parcel source) {
            return new ImageResolution(source);
        }

        @Override
        public ImageResolution[] newArray(int size) {
            return new ImageResolution[size];
        }
    };

    public int getHeight() {
        return height;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Two resolutions are equal when URL, width and height match. The tag is ignored, so the same
     * file under two tags compares equal.
     */
    @Override
    public boolean equals(Object ob) {
        if (ob == null || !(ob instanceof ImageResolution)) {
            return false;
        }
        ImageResolution i2 = (ImageResolution)ob;
        return url.equals(i2.url) && width == i2.width && height == i2.height;
    }
}
