package com.dratemex.mobile.client.android.player.listeners;

import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;

/**
 * A listener that tracks all non-buffering play time.
 */
public class WatchDurationListener extends PlaybackPlayTimeChangedListener.Base {

    /**
     * Used only to check the engine state on each tick.
     */
    public final VDMSPlayerImpl player;
    public long durationWatchedMs;

    public WatchDurationListener(VDMSPlayerImpl player) {
        this.player = player;
    }

    public long getDurationWatchedMs() {
        return durationWatchedMs;
    }

    /**
     * Counts a fixed 1000 ms per callback, which assumes callbacks arrive about once a second.
     * Ticks that are skipped or repeated make the total drift; for example, 5 qualifying ticks
     * give 5000 ms, whatever the real gap between them.
     */
    @Override
    public void onPlayTimeChanged(long playTimeMillis, long remainingPlayTimeMillis) {
        // Forwarding first keeps any registered listeners informed even when this tick is not
        // counted.
        super.onPlayTimeChanged(playTimeMillis, remainingPlayTimeMillis);
        // Only count when it's playing, and ignore the first onPlayTimeChanged with playTime == 0
        if (playTimeMillis >= 1000 && player.getEngineState().inPlayingState()) {
            // Ticks below 1000 ms of play time are never counted, so the first second is excluded.
            // Ticks outside the playing state, such as while buffering, are excluded too.
            durationWatchedMs += 1000;
        }
    }

}
