/*
 * Describes one selectable media track by its track and group index, id, language, bitrate, size,
 * selection state and MIME type, and carries it across Android Parcels. All fields are final, set
 * once by a constructor or read back from a Parcel. The Parcel constructor must read in exactly
 * the order writeToParcel writes, because Parcel fields are positional.
 */
package com.dratemex.mobile.client.android.player;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaTrack implements Parcelable {
    public final int trackIndex;
    public final int groupIndex;
    public final String id;
    public final String language;
    public final int bitrate;
    public final int width;
    public final int height;
    public final boolean selected;
    public final String mimeType;

    /**
     * Its value is -1; the six-argument constructor also uses it for bitrate, width and height.
     */
    public static final int AUTO_SELECT_TRACK_INDEX = -1;

    public MediaTrack(final int trackIndex, final int groupIndex, final String id, final String language,
                      final boolean selected, final String mimeType) {
        this(trackIndex, groupIndex, id, language, AUTO_SELECT_TRACK_INDEX, AUTO_SELECT_TRACK_INDEX,
                AUTO_SELECT_TRACK_INDEX, selected, mimeType);
    }

    public MediaTrack(final int trackIndex, final int groupIndex, final String id, final String language,
                      final int bitrate, final int width, final int height, final boolean selected, final String mimeType) {
        this.trackIndex = trackIndex;
        this.groupIndex = groupIndex;
        this.id = id;
        this.language = language;
        this.selected = selected;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
    }

    /**
     * Reads fields in writeToParcel's order: two ints, two strings, three ints, a byte, then a
     * string. Changing one side without the other shifts every later field.
     */
    public MediaTrack(Parcel in) {
        trackIndex = in.readInt();
        groupIndex = in.readInt();
        id = in.readString();
        language = in.readString();
        bitrate = in.readInt();
        width = in.readInt();
        height = in.readInt();
        // Any non-zero byte counts as selected; writeToParcel only ever writes 1 or 0.
        selected = (in.readByte() != 0);
        mimeType = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<MediaTrack> CREATOR = new Parcelable.Creator<MediaTrack>() {
        @Override
        public MediaTrack createFromParcel(Parcel in) {
            return new MediaTrack(in);
        }

        @Override
        public MediaTrack[] newArray(int size) {
            return new MediaTrack[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written to the Parcel.
        return 0;
    }

    public int getTrackIndex() {
        return this.trackIndex;
    }

    public int getGroupIndex() {
        return this.groupIndex;
    }

    public String getid() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trackIndex);
        dest.writeInt(groupIndex);
        dest.writeString(id);
        dest.writeString(language);
        dest.writeInt(bitrate);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(mimeType);
    }
}
