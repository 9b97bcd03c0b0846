/*
 * Runs when the playback-start threshold expires and reports a delay to the listener only if the
 * player has not begun playback by then.
 */
package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

@InternalApi
class PlaybackStatusAfterThresholdRunnable(val vdmsPlayerImpl: VDMSPlayerImpl,
                                           val playbackEventListener: PlaybackEventListener) : SafeRunnable() {

    companion object {
        const val TAG = "ThresholdRunnable"
    }

    override fun safeRun() {
        // If playback has already begun, the listener is not notified.
        if (vdmsPlayerImpl.hasPlaybackBegun()) {
            return
        }
        playbackEventListener.onPlaybackStartDelayed()
    }
}
