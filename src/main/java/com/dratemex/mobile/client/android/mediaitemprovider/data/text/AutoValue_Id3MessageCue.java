/*
 * Makes an ID3 message cue Parcelable. writeToParcel writes its eight values in a fixed order, and
 * CREATOR reads them back in that same order into the constructor. Each nullable value (type,
 * parsed content, raw data) is preceded by an int flag: 0 means a value follows, and 1 means null
 * with nothing after it. The JsonObject is written and read through one shared static
 * JsonObjectTypeAdapter.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.text;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.dratemex.mobile.client.android.mediaitemprovider.data.autoparcel.JsonObjectTypeAdapter;

final class AutoValue_Id3MessageCue extends $AutoValue_Id3MessageCue {
    // Parcel type adapter for JsonObject
    private static final JsonObjectTypeAdapter JSON_OBJECT_TYPE_ADAPTER = new JsonObjectTypeAdapter();

    public static final Parcelable.Creator<AutoValue_Id3MessageCue> CREATOR
            = new Parcelable.Creator<AutoValue_Id3MessageCue>() {
        @Override
        public AutoValue_Id3MessageCue createFromParcel(Parcel in) {
            // Reads must match the write order exactly, because a single shifted read misaligns
            // every later field.
            return new AutoValue_Id3MessageCue(
                    in.readInt() == 0 ? in.readString() : null,
                    in.readString(),
                    in.readLong(),
                    in.readLong(),
                    in.readLong(),
                    in.readInt(),
                    in.readInt() == 0 ? getJsonObjectTypeAdapter().fromParcel(in) : null,
                    in.readInt() ==0 ? in.createByteArray() : null);
        }
        public AutoValue_Id3MessageCue[] newArray(int size) {
            return new AutoValue_Id3MessageCue[size];
        }
    };

    public AutoValue_Id3MessageCue(
            @Nullable String type,
            String underlyingType,
            long startTimeMS,
            long rawStartTimeMS,
            long durationMS,
            int cueIndex,
            @Nullable JsonObject parsedContent,
            @Nullable byte[] rawData) {
        super(
                type,
                underlyingType,
                startTimeMS,
                rawStartTimeMS,
                durationMS,
                cueIndex,
                parsedContent,
                rawData);
    }

    /**
     * Gives CREATOR's anonymous class the same adapter instance that writeToParcel uses.
     */
    public static JsonObjectTypeAdapter getJsonObjectTypeAdapter() {
        return JSON_OBJECT_TYPE_ADAPTER;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A null type writes only the int 1, so the reader sees a nonzero flag and returns null
        // without consuming a string.
        if (getType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getType());
        }
        dest.writeString(getUnderlyingType());
        dest.writeLong(getStartTimeMS());
        dest.writeLong(getRawStartTimeMS());
        dest.writeLong(getDurationMS());
        dest.writeInt(getCueIndex());
        // The adapter writes the object only when the 0 flag precedes it, and the reader calls
        // fromParcel only in that case.
        if (getParsedContent() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            JSON_OBJECT_TYPE_ADAPTER.toParcel(getParsedContent(), dest);
        }
        // Raw bytes are paired with createByteArray on the read side, under the same 0/1 null
        // flag.
        if (getRawData() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeByteArray(getRawData());
        }
    }
}
