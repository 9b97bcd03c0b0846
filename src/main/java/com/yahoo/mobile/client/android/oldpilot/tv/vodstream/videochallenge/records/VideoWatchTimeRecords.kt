package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.records

import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VideoPlayTimeRecords

/**
 * A data source for the watched time of the video.
 */
class VideoWatchTimeRecords : VideoPlayTimeRecords() {

    private val watchTimeMap: MutableMap<String, Long> = mutableMapOf()

    /**
     * Updates video watched time in the watchTimeMap.
     */
    override fun onVideoPlayed(uuid: String, timeInMs: Long) {
        val oldPlaybackTimeMs = getPlayTimeInMillis(uuid)
        super.onVideoPlayed(uuid, timeInMs)

        // Rounding of ids is not involved; the gap is relative to the previous reported position,
        // e.g. 5000 then 5800 adds 800 ms.
        val playbackGap: Long = timeInMs - oldPlaybackTimeMs

        // Update the new watch time to watchTimeMap if the playback gap is in [1, 1300) ms
        if (playbackGap in 1L until 1300L) {
            val watchTime = (watchTimeMap[uuid] ?: 0L) + playbackGap

            watchTimeMap[uuid] = watchTime
        }
    }

    /**
     * Gets the video watch time in seconds.
     */
    fun getWatchTimeInSecond(uuid: String): Long? {
        // Truncates to whole seconds, 2999 ms gives 2; null means no playback gap has been counted
        // yet.
        return watchTimeMap[uuid]?.let { it / 1000 }
    }
}
