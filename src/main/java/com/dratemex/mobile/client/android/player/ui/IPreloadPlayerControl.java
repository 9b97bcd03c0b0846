package com.dratemex.mobile.client.android.player.ui;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Controls that can prepare for the next media item ahead of time; the default preload does
 * nothing.
 */
public interface IPreloadPlayerControl extends IPlayerControl {
    /**
     * Extended interface of {@link IPlayerControl}, with optional functions for preload
     * functionality
     */
    default void preload(@Nullable MediaItem nextMediaItem) {
    }
}
