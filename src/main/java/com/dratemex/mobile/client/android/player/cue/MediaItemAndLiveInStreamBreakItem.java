/*
 * Pairs a media item with a live in-stream break item of any kind and makes the pair parcelable.
 * Instances are built only from a Parcel, which is read in the same order writeToParcel writes:
 * media item first, then break item. asMediaItemAndHlsLiveInStreamBreakItem narrows the pair to
 * its HLS form when the break item allows it.
 */
package com.dratemex.mobile.client.android.player.cue;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem;

@InternalApi
public class MediaItemAndLiveInStreamBreakItem implements IMediaItemAndLiveInStreamBreakItem {

    @NonNull
    @SuppressWarnings("rawtypes")
    public final MediaItem mediaItem;

    @NonNull
    public final LiveInStreamBreakItem liveInStreamBreakItem;

    /**
     * Reads in writeToParcel's order; the break item is loaded with LiveInStreamBreakItem's class
     * loader.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public MediaItemAndLiveInStreamBreakItem(@NonNull Parcel parcel) {
        this.mediaItem = parcel.readParcelable(MediaItem.class.getClassLoader());
        this.liveInStreamBreakItem = parcel.readParcelable(LiveInStreamBreakItem.class.getClassLoader());
    }

    /**
     * When the break item is an HLS break item, returns a new pair that shares the same two
     * objects. Any other break type yields null, so callers must check the result.
     */
    @Override
    @Nullable
    public MediaItemAndHlsLiveInStreamBreakItem asMediaItemAndHlsLiveInStreamBreakItem() {
        if (liveInStreamBreakItem instanceof HlsLiveInStreamBreakItem) {
            return new MediaItemAndHlsLiveInStreamBreakItem(
                mediaItem, (HlsLiveInStreamBreakItem)liveInStreamBreakItem
            );
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public LiveInStreamBreakItem getLiveInStreamBreakItem() {
        return this.liveInStreamBreakItem;
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public MediaItem<?, ?, ?, ?, ?, ?> getMediaItem() {
        return this.mediaItem;
    }

    /**
     * The write order matches the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mediaItem, flags);
        dest.writeParcelable(this.liveInStreamBreakItem, flags);
    }

    /**
     * Parcelable lookup point; it rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<MediaItemAndLiveInStreamBreakItem> CREATOR =
            new Parcelable.Creator<MediaItemAndLiveInStreamBreakItem>() {
                public MediaItemAndLiveInStreamBreakItem createFromParcel(Parcel source) {
                    return new MediaItemAndLiveInStreamBreakItem(source);
                }

                public MediaItemAndLiveInStreamBreakItem[] newArray(int size) {
                    return new MediaItemAndLiveInStreamBreakItem[size];
                }
            };
}
