/*
 * Wraps a player error in a video error event. The constructor copies the error's code and message
 * into the base event. It also passes a flag that is true only when the error type equals 1, then
 * keeps the original error object for getVDMSPlayerError.
 */
package com.dratemex.mobile.client.android.player.event;

import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError;

/**
 * Event containing player error information
 *
 */
public class VideoPlayerErrorEvent extends VideoErrorEvent {

    public final VDMSPlayerError playerError;

    /**
     * @param mediaItem  Associated media item
     * @param breakItem  Break item
     * @param playerError  The wrapped VDMSPlayerError
     */
    public VideoPlayerErrorEvent(MediaItem mediaItem, BreakItem breakItem, VDMSPlayerError playerError) {
        // playerError is dereferenced here, so a null error throws NullPointerException before the
        // event exists.
        super(mediaItem, breakItem, playerError.getErrorCode(), playerError.getErrorMessage(), playerError.getErrorType() == 1 ? true : false);
        this.playerError = playerError;

    }

    public VDMSPlayerError getVDMSPlayerError() {
        return playerError;
    }

}
