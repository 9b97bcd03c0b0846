/*
 * Delivers grouped video track maps to listeners; Base caches the latest map and replays it to
 * each listener registered afterwards, so late listeners still get the current tracks.
 */
package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.player.MediaTrack;

import java.util.List;
import java.util.Map;

public interface VideoTrackListener {

    default void onGroupVideoTracksFound(Map<Integer, List<MediaTrack>> groupVideoTracks) {
        // No op
    }

    @InternalApi
    class Base extends VideoEventListenerDispatcher<VideoTrackListener>
            implements VideoTrackListener {

        /**
         * Null until the first report; a report with a null map resets it and stops replay.
         */
        public Map<Integer, List<MediaTrack>> groupVideoTracks;

        @Override
        public void registerListener(VideoTrackListener listener) {
            super.registerListener(listener);
            // Replay happens after super adds the listener, so the listener is already listed for
            // later dispatches.
            if (groupVideoTracks != null) {
                listener.onGroupVideoTracksFound(groupVideoTracks);
            }
        }

        @Override
        public void onGroupVideoTracksFound(Map<Integer, List<MediaTrack>> groupVideoTracks) {
            // stores latest callback to be used when new listener added
            this.groupVideoTracks = groupVideoTracks;
            for (VideoTrackListener l : mListeners) {
                l.onGroupVideoTracksFound(groupVideoTracks);
            }
        }
    }
}
