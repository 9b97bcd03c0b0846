package com.dratemex.mobile.client.android.player;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.media3.common.C;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.analytics.TelemetryEventBroadcaster;
import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.List;
import java.util.UUID;

/**
 * A snapshot of Player's state.
 */
@AutoValue
public abstract class VDMSPlayerState implements Parcelable {

    /**
     * Position of the snapshot; a fresh state from Builder.create starts at 0.
     */
    public abstract long getPosition();

    public abstract long getDuration();

    public abstract int getWindowIndex();

    public abstract boolean isPaused();

    @Nullable
    public abstract TelemetryEventDecorator getTelemetryEventDecorator();

    /**
     * Required and never null once built; builder() fills it with a random UUID, so each new state
     * gets its own id.
     */
    public abstract String getId();

    /**
     * Return all the media items the Player was created for(or had been updated to).
     *
     * @return the media items the Player was created for by Player.
     */
    @Nullable
    public abstract List<MediaItem> getMediaItems();

    /**
     * Returns the media item at the current window index.
     * If the window index is out of range will return the first item in the list.
     *
     * @return the {@link MediaItem}, could be null.
     */
    @Nullable
    public MediaItem getCurrentMediaItem() {
        // A negative index or one at or past the end falls back to the first item; for example,
        // window index 3 with two items returns item 0.
        final int windowIndex = getWindowIndex();
        final List<MediaItem> mediaItems =  getMediaItems();
        if (mediaItems != null) {
            if (windowIndex < mediaItems.size() && windowIndex >= 0) {
                return mediaItems.get(windowIndex);
            } else {
                // An empty list gives null here rather than throwing on get(0).
                return mediaItems.isEmpty() ? null : mediaItems.get(0);
            }
        }
        return null;
    }

    /**
     * Presets id, a decorator with no broadcaster and C.TIME_UNSET duration; position, windowIndex
     * and paused must still be set or build() throws.
     */
    public static Builder builder() {
        return new AutoValuePlayerState.AutoValuePlayerStateBuilder()
                .id(UUID.randomUUID().toString())
                .telemetryEventDecorator(new TelemetryEventDecorator((TelemetryEventBroadcaster) null))
                .duration(C.TIME_UNSET);
    }

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder telemetryEventDecorator(TelemetryEventDecorator cative);

        public abstract Builder windowIndex(int index);

        public abstract Builder paused(boolean paused);

        public abstract Builder position(long position);

        public abstract Builder duration(long duration);

        public abstract Builder mediaItems(List<MediaItem> mediaItems);

        public abstract Builder id(String id);

        public abstract VDMSPlayerState build();

        /**
         * Fills the remaining required fields with start-of-playback values (position 0, first
         * window, playing) and keeps whatever id, decorator and duration were already set.
         */
        public VDMSPlayerState create(List<MediaItem> mediaItems) {
            return mediaItems(mediaItems)
                    .position(0L)
                    .windowIndex(0)
                    .paused(false)
                    .build();
        }
    }
}
