/*
 * Makes a player state Parcelable. writeToParcel writes seven inherited fields in a fixed order,
 * and CREATOR reads them back into the seven-argument constructor by position. A boolean is
 * carried as an int, 1 for true and 0 for false. The parcelable decorator and the list are read
 * with VDMSPlayerState's class loader.
 */
package com.dratemex.mobile.client.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;

import java.util.List;

final class AutoValue_VDMSPlayerState extends AutoValuePlayerState {

    public static final Parcelable.Creator<AutoValue_VDMSPlayerState> CREATOR
            = new Parcelable.Creator<AutoValue_VDMSPlayerState>() {
        @Override
        public AutoValue_VDMSPlayerState createFromParcel(Parcel in) {
            // Arguments are consumed in exactly the order writeToParcel writes them, and the
            // fourth is decoded as true only when it equals 1.
            return new AutoValue_VDMSPlayerState(
                in.readLong(),
                in.readLong(),
                in.readInt(),
                in.readInt() == 1,
                (TelemetryEventDecorator) in.readParcelable(VDMSPlayerState.class.getClassLoader()),
                in.readString(),
                in.readArrayList(VDMSPlayerState.class.getClassLoader())
            );
        }

        public AutoValue_VDMSPlayerState[] newArray(int size) {
            return new AutoValue_VDMSPlayerState[size];
        }
    };

    // Not usable: always throws.
    public AutoValue_VDMSPlayerState() {
        super(0, 0, 0, false, null, null, null);
        throw null;
    }

    public AutoValue_VDMSPlayerState(
            long positionMs,
            long durationMs,
            int playbackState,
            boolean isLive,
            TelemetryEventDecorator telemetryDecorator,
            String sessionId,
            List tags) {
        super(positionMs, durationMs, playbackState, isLive, telemetryDecorator, sessionId, tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(position);
        dest.writeLong(duration);
        dest.writeInt(windowIndex);
        // Encodes the flag as 1 or 0 to match the read of "== 1" in CREATOR.
        dest.writeInt(paused ? 1 : 0);
        dest.writeParcelable(telemetryEventDecorator, flags);
        dest.writeString(id);
        // writeList writes each element through Parcel.writeValue, which throws on element types a
        // Parcel cannot hold.
        dest.writeList(mediaItems);
    }
}
