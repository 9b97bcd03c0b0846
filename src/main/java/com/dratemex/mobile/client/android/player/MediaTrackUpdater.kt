package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.InternalApi

/**
 * Something that switches playback to a chosen media track (audio, video or captions).
 */
@InternalApi
interface MediaTrackUpdater {
    fun updateWithMediaTrack(mediaTrack: MediaTrack)
}
