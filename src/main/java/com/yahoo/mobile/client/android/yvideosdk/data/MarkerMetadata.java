package com.yahoo.mobile.client.android.yvideosdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This object represents a marker metadata item
 */
public class MarkerMetadata implements Parcelable {

    private long mStartTime;
    private int mColor;
    private String mExpandActionLabel;

    /**
     * Creator for a MarkerMetadata object that is represented by a start time
     * and a color to represent the marker
     *
     * @param startTime start time of the marker
     * @param color color associated with the marker
     * @param expandActionLabel label associated with expand marker action
     */
    public MarkerMetadata(long startTime, int color, String expandActionLabel) {
        mStartTime = startTime;
        mColor = color;
        mExpandActionLabel = expandActionLabel;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: long, int, then string.
     * Changing one order without the other corrupts every unparcelled marker.
     */
    private MarkerMetadata(Parcel in) {
        mStartTime = in.readLong();
        mColor = in.readInt();
        // May yield null when a null label was written.
        mExpandActionLabel = in.readString();
    }

    /**
     * @return start time of the marker
     */
    public long getStartTime() {
        return mStartTime;
    }

    /**
     * @return color associated with the marker
     */
    public int getColor() {
        return mColor;
    }

    /**
     * @return Expand action label, which is associated with expand marker item
     */
    public String getExpandActionLabel() {
        return mExpandActionLabel;
    }

    public static final Parcelable.Creator<MarkerMetadata> CREATOR = new Parcelable.Creator<MarkerMetadata>() {
        @Override
        public MarkerMetadata createFromParcel(Parcel in) {
            return new MarkerMetadata(in);
        }

        @Override
        public MarkerMetadata[] newArray(int size) {
            return new MarkerMetadata[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mStartTime);
        parcel.writeInt(mColor);
        // A null label is allowed and round-trips as null.
        parcel.writeString(mExpandActionLabel);
    }
}
