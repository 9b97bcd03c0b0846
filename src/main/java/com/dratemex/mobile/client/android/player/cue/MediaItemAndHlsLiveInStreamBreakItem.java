/*
 * Pairs a media item with an HLS live in-stream break item and makes the pair parcelable.
 * writeToParcel writes the media item and then the break item, and the Parcel constructor reads
 * them back in that same order. CREATOR relies on that constructor to rebuild instances. The break
 * item is exposed both as its HLS type and, widened, as the general LiveInStreamBreakItem that the
 * interface requires.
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
public class MediaItemAndHlsLiveInStreamBreakItem implements IMediaItemAndLiveInStreamBreakItem {

    /**
     * Raw MediaItem type; getMediaItem returns it as the wildcard-typed form.
     */
    @NonNull
    @SuppressWarnings("rawtypes")
    public final MediaItem mediaItem;

    @NonNull
    public final HlsLiveInStreamBreakItem hlsLiveInStreamBreakItem;

    @SuppressWarnings("rawtypes")
    public MediaItemAndHlsLiveInStreamBreakItem(@NonNull MediaItem mediaItem,
                                         @NonNull HlsLiveInStreamBreakItem hlsLiveInStreamBreakItem) {
        this.mediaItem = mediaItem;
        this.hlsLiveInStreamBreakItem = hlsLiveInStreamBreakItem;
    }

    /**
     * Reads must mirror writeToParcel: media item first, then break item. Each value is loaded
     * with the class loader of its declared class.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public MediaItemAndHlsLiveInStreamBreakItem(@NonNull Parcel parcel) {
        this.mediaItem = parcel.readParcelable(MediaItem.class.getClassLoader());
        this.hlsLiveInStreamBreakItem = parcel.readParcelable(HlsLiveInStreamBreakItem.class.getClassLoader());
    }

    /**
     * Already the HLS form, so the object returns itself instead of building a new pair.
     */
    @Override
    @Nullable
    public MediaItemAndHlsLiveInStreamBreakItem asMediaItemAndHlsLiveInStreamBreakItem() {
        return this;
    }

    @Override
    public int describeContents() {
        // Zero tells Parcelable that the contents hold no special objects such as file
        // descriptors.
        return 0;
    }

    @NonNull
    public HlsLiveInStreamBreakItem getHlsLiveInStreamBreakItem() {
        return this.hlsLiveInStreamBreakItem;
    }

    /**
     * The same object as getHlsLiveInStreamBreakItem, returned under the wider type.
     */
    @NonNull
    @Override
    public LiveInStreamBreakItem getLiveInStreamBreakItem() {
        return this.hlsLiveInStreamBreakItem;
    }

    @NonNull
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public MediaItem<?, ?, ?, ?, ?, ?> getMediaItem() {
        return this.mediaItem;
    }

    /**
     * Writes in the order the Parcel constructor reads: media item first, then break item.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mediaItem, flags);
        dest.writeParcelable(this.hlsLiveInStreamBreakItem, flags);
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<MediaItemAndHlsLiveInStreamBreakItem> CREATOR =
            new Parcelable.Creator<MediaItemAndHlsLiveInStreamBreakItem>() {
                public MediaItemAndHlsLiveInStreamBreakItem createFromParcel(Parcel source) {
                    return new MediaItemAndHlsLiveInStreamBreakItem(source);
                }

                public MediaItemAndHlsLiveInStreamBreakItem[] newArray(int size) {
                    return new MediaItemAndHlsLiveInStreamBreakItem[size];
                }
            };
}
