/*
 * Sealed base for the challenge view holders of the VOD stream: it wraps one view, remembers the
 * last bound video and declares callbacks for action and play-time changes. Subclasses must call
 * super.onBind so that data is set before those callbacks read it.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.vh

import android.view.View
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoActionRecords
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records.VideoWatchTimeRecords

sealed class VODChallengeVH<T: View> (
    val view: T
) {
    /**
     * Null until the first onBind, and subclass callbacks return early while it is null.
     */
    var data: VodStreamVideoData? = null

    /**
     * Initiates information for the view holder
     */
    open fun onBind(
        data: VodStreamVideoData,
        videoActionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        @Suppress("UNUSED_PARAMETER") adapterPosition: Int,
        @Suppress("UNUSED_PARAMETER") spaceId: Long
    ) {
        // Overwritten on each bind, so a reused holder acts only on its newest video.
        this.data = data
    }

    /**
     * Handles logic when action changed
     */
    abstract fun onChallengeActionChanged(
        actionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        adapterPosition: Int
    )

    /**
     * Handles logic when video watch time changed
     */
    abstract fun onVideoPlayTimeChanged(
        videoActionRecords: VideoActionRecords?,
        videoWatchTimeRecords: VideoWatchTimeRecords?,
        adapterPosition: Int
    )

}
