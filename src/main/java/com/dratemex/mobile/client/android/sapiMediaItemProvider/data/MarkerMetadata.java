/*
 * Holds a marker's start time, color and expand-action label and carries them across Android
 * Parcel boundaries. writeToParcel and the private Parcel constructor, reached through CREATOR,
 * must handle the three fields in the same order.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class MarkerMetadata implements Parcelable {
    private long mStartTime;
    private int mColor;
    private String mExpandActionLabel;

    /**
     * CREATOR is the entry Android uses to rebuild instances; createFromParcel hands the Parcel
     * straight to the private constructor.
     */
    public static final Creator<MarkerMetadata> CREATOR = new Creator<MarkerMetadata>() {
        @Override
        public MarkerMetadata createFromParcel(Parcel in) {
            return new MarkerMetadata(in);
        }

        @Override
        public MarkerMetadata[] newArray(int size) {
            MarkerMetadata[] t = new MarkerMetadata[size];
            Arrays.fill(t, null);
            return t;
        }
    };

    public MarkerMetadata(final long startTime, final int color,
                          final String expandActionLabel) {
        this.mStartTime = startTime;
        this.mColor = color;
        this.mExpandActionLabel = expandActionLabel;
    }

    /**
     * Reads long, int, then string in exactly the order writeToParcel writes them; changing one
     * side without the other shifts every later read.
     */
    private MarkerMetadata(final Parcel in) {
        this.mStartTime = in.readLong();
        this.mColor = in.readInt();
        this.mExpandActionLabel = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(mStartTime);
        dest.writeInt(mColor);
        dest.writeString(mExpandActionLabel);
    }

    public int getColor() {
        return mColor;
    }

    public String getExpandActionLabel() {
        return mExpandActionLabel;
    }

    public long getStartTime() {
        return mStartTime;
    }
}
