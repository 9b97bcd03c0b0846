/*
 * Supplies the video SDK with an overlay for each playback state. Error, pre-play, paused and
 * completed overlays are built fresh on every call, while the play overlay is one instance made up
 * front, so setMute changes the overlay the player already holds.
 */
package com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager

import com.yahoo.mobile.client.android.apactv.common.video.videosdk.view.StreamVideoPlayOverlay
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultCompletedVideoOverlay
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultErrorVideoOverlay
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultPreVideoOverlay
import com.yahoo.mobile.client.android.yvideosdk.ui.YExtendedOverlayProvider

class TvStreamVideoOverlayProvider(
    isMute: Boolean,
    private val playbackInterface: PlaybackInterface,
    muteClickListener: (Boolean) -> Unit
) : YExtendedOverlayProvider() {

    /**
     * Made once. The overlay invokes its listener on each change of isMute, so the caller hears
     * about mute changes from setMute as well as from taps.
     */
    private val playOverlay = StreamVideoPlayOverlay(playbackInterface, muteClickListener).apply {
        setMute(isMute)
    }

    fun setMute(isMute: Boolean) {
        playOverlay.isMute = isMute
    }

    override fun getCustomErrorVideoOverlay(): DefaultErrorVideoOverlay = DefaultErrorVideoOverlay(playbackInterface)
    override fun getCustomPreVideoOverlay(): DefaultPreVideoOverlay = DefaultPreVideoOverlay(playbackInterface)
    /**
     * The paused state reuses the pre-play overlay type, as a new instance on each call.
     */
    override fun getCustomPausedVideoOverlay(): DefaultPreVideoOverlay = DefaultPreVideoOverlay(playbackInterface)
    override fun getCustomCompletedVideoOverlay(): DefaultCompletedVideoOverlay = DefaultCompletedVideoOverlay(
            playbackInterface
    )
    override fun getCustomPlayVideoOverlay(): StreamVideoPlayOverlay = playOverlay
}
