/*
 * Holds an immutable snapshot of player state: position, duration, window index, paused flag, an
 * optional telemetry decorator, a required id and an optional media item list. The nested builder
 * keeps its values in boxed fields, so a property that was never set stays null, and build() will
 * not finish until every required property is present. Equality and hashing cover every property.
 * equals reads the other object through the VDMSPlayerState getters, so any implementation of that
 * class holding the same values compares equal.
 */
package com.dratemex.mobile.client.android.player;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.List;


/**
 * Every field is final and assigned once in the constructor. The media list is stored by reference
 * as passed, so the state is only as fixed as the list it was given.
 */
public abstract class AutoValuePlayerState extends VDMSPlayerState {

    public final long position;

    public final long duration;

    public final int windowIndex;

    public final boolean paused;

    public final TelemetryEventDecorator telemetryEventDecorator;

    public final String id;

    public final List<MediaItem> mediaItems;

    public AutoValuePlayerState(long position, long duration, int windowIndex, boolean paused,
            @Nullable TelemetryEventDecorator telemetryEventDecorator, String id,
            @Nullable List<MediaItem> mediaItems) {
        this.position = position;
        this.duration = duration;
        this.windowIndex = windowIndex;
        this.paused = paused;
        this.telemetryEventDecorator = telemetryEventDecorator;
        // id is the only constructor argument checked for null. equals and hashCode call id.equals
        // and id.hashCode without a guard, so this check keeps them from throwing.
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        this.mediaItems = mediaItems;
    }

    @Override
    public final long getPosition() {
        return position;
    }

    @Override
    public final long getDuration() {
        return duration;
    }

    @Override
    public final int getWindowIndex() {
        return windowIndex;
    }

    @Override
    public final boolean isPaused() {
        return paused;
    }

    @Override
    @Nullable
    public final TelemetryEventDecorator getTelemetryEventDecorator() {
        return telemetryEventDecorator;
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    @Nullable
    public final List<MediaItem> getMediaItems() {
        return mediaItems;
    }

    @Override
    public final String toString() {
        return new StringBuilder("VDMSPlayerState{position=").append(position)
                .append(", duration=").append(duration)
                .append(", windowIndex=").append(windowIndex)
                .append(", paused=").append(paused)
                .append(", telemetryEventDecorator=").append(telemetryEventDecorator)
                .append(", id=").append(id)
                .append(", mediaItems=").append(mediaItems).append("}").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any VDMSPlayerState, not just this class, and compares through its getters. The
        // two nullable properties use a null-aware comparison, so two states whose media lists are
        // both null are equal.
        if (o instanceof VDMSPlayerState) {
            VDMSPlayerState that = (VDMSPlayerState) o;
            return position == that.getPosition()
                    && duration == that.getDuration()
                    && windowIndex == that.getWindowIndex()
                    && paused == that.isPaused()
                    && (telemetryEventDecorator == null
                            ? that.getTelemetryEventDecorator() == null
                            : telemetryEventDecorator.equals(that.getTelemetryEventDecorator()))
                    && id.equals(that.getId())
                    && (mediaItems == null
                            ? that.getMediaItems() == null
                            : mediaItems.equals(that.getMediaItems()));
        }
        return false;
    }

    /**
     * Starts from 1 and multiplies by 1000003 before folding in each property. Longs are folded as
     * high word XOR low word, as Long.hashCode does, and the flag becomes 1231 or 1237, as
     * Boolean.hashCode does. Null nullable properties count as 0, so states that are equal under
     * equals get equal hashes.
     */
    @Override
    public final int hashCode() {
        int hash = 1;
        hash *= 1000003;
        hash ^= (int) ((position >>> 32) ^ position);
        hash *= 1000003;
        hash ^= (int) ((duration >>> 32) ^ duration);
        hash *= 1000003;
        hash ^= windowIndex;
        hash *= 1000003;
        hash ^= paused ? 1231 : 1237;
        hash *= 1000003;
        hash ^= (telemetryEventDecorator == null) ? 0 : telemetryEventDecorator.hashCode();
        hash *= 1000003;
        hash ^= id.hashCode();
        hash *= 1000003;
        hash ^= (mediaItems == null) ? 0 : mediaItems.hashCode();
        return hash;
    }

    /**
     * Property fields are boxed so that null marks a property never set, and the primitive setters
     * autobox their arguments. Each setter returns this so calls can be chained.
     */
    public static final class AutoValuePlayerStateBuilder extends VDMSPlayerState.Builder {

        public Long position;

        public Long duration;

        public Integer windowIndex;

        public Boolean paused;

        public TelemetryEventDecorator telemetryEventDecorator;

        public String id;

        public List<MediaItem> mediaItems;

        @Override
        public final VDMSPlayerState.Builder telemetryEventDecorator(TelemetryEventDecorator cative) {
            this.telemetryEventDecorator = cative;
            return this;
        }

        @Override
        public final VDMSPlayerState.Builder windowIndex(int index) {
            this.windowIndex = index;
            return this;
        }

        @Override
        public final VDMSPlayerState.Builder paused(boolean paused) {
            this.paused = paused;
            return this;
        }

        @Override
        public final VDMSPlayerState.Builder position(long position) {
            this.position = position;
            return this;
        }

        @Override
        public final VDMSPlayerState.Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public final VDMSPlayerState.Builder mediaItems(List<MediaItem> mediaItems) {
            this.mediaItems = mediaItems;
            return this;
        }

        @Override
        public final VDMSPlayerState.Builder id(String id) {
            // A null id is rejected here at once. An id that was never set still shows up as
            // missing in build().
            if (id == null) {
                throw new NullPointerException("Null id");
            }
            this.id = id;
            return this;
        }

        @Override
        public final VDMSPlayerState build() {
            // Collects the names of all required properties that were not set
            String missing = position == null ? " position" : "";
            if (duration == null) {
                missing = missing + " duration";
            }
            if (windowIndex == null) {
                missing = missing + " windowIndex";
            }
            if (paused == null) {
                missing = missing + " paused";
            }
            if (id == null) {
                missing = missing + " id";
            }
            // Example: a builder from VDMSPlayerState.builder() already has id and duration set,
            // so setting only position leaves missing as " windowIndex paused" and the message
            // reads "Missing required properties: windowIndex paused".
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:".concat(missing));
            }
            // telemetryEventDecorator and mediaItems are optional and are passed through even when
            // null.
            return new AutoValue_VDMSPlayerState(position, duration, windowIndex, paused,
                    telemetryEventDecorator, id, mediaItems);
        }
    }
}
