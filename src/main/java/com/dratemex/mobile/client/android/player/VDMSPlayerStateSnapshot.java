package com.dratemex.mobile.client.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.List;

/**
 * A snapshot of Player's state.
 */
public class VDMSPlayerStateSnapshot implements Parcelable {

    /**
     * The only state this wrapper holds, so the parcel carries just this one value.
     */
    public final VDMSPlayerState playerState;

    public VDMSPlayerStateSnapshot(@NonNull VDMSPlayerState playerState) {
        this.playerState = playerState;
    }

    /**
     * Each call builds a new state with a new random id, so two snapshots from the same list have
     * different ids and are not equal.
     */
    public VDMSPlayerStateSnapshot(@NonNull List<MediaItem> mediaItems) {
        this(VDMSPlayerState
                .builder()
                .create(mediaItems));
    }

    public String getId() {
        return playerState.getId();
    }

    /**
     * Return all the media items the Player was created for(or had been updated to).
     *
     * @return the media items the Player was created for by Player.
     */
    public List<MediaItem> getMediaItems() {
        return playerState.getMediaItems();
    }

    public VDMSPlayerState getVDMSPlayerState() {
        return playerState;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the only value written; the Parcel constructor reads back exactly one
        // Parcelable.
        dest.writeParcelable(playerState, flags);
    }

    public VDMSPlayerStateSnapshot(Parcel in) {
        // Uses VDMSPlayerState's class loader so the nested Parcelable's class can be resolved
        // when it is read.
        this.playerState = in.readParcelable(VDMSPlayerState.class.getClassLoader());
    }

    public static final Creator<VDMSPlayerStateSnapshot> CREATOR = new Creator<VDMSPlayerStateSnapshot>() {
        @Override
        public VDMSPlayerStateSnapshot createFromParcel(Parcel source) {
            return new VDMSPlayerStateSnapshot(source);
        }

        @Override
        public VDMSPlayerStateSnapshot[] newArray(int size) {
            return new VDMSPlayerStateSnapshot[size];
        }
    };

    /**
     * Returns the media item at the current window index.
     * If the window index is out of range will return the first item in the list.
     *
     * @return the {@link MediaItem}, could be null.
     */
    public MediaItem getCurrentMediaItem() {
        return playerState.getCurrentMediaItem();
    }
}
