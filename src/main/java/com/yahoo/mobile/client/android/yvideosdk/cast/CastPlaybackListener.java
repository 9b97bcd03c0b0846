package com.yahoo.mobile.client.android.yvideosdk.cast;

/**
 * Hears the cast session of the {@link CastManager}: the connection to a cast device and the
 * playback status on it.
 */
public interface CastPlaybackListener {

    void onCastConnectivityStatusChange(boolean isConnected);

    void onPlaybackStatusChange(CastManager.PlaybackStatus playbackStatus);

    class Base implements CastPlaybackListener {
        @Override
        public void onCastConnectivityStatusChange(boolean isConnected) {
        }

        @Override
        public void onPlaybackStatusChange(CastManager.PlaybackStatus playbackStatus) {
        }
    }
}
