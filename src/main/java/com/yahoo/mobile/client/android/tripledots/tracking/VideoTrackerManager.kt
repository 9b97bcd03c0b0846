/*
 * Keeps one VideoTracker per channel id in a process-wide map: getTracker creates one on first
 * request, getTrackerOrNull only looks it up, and removeTracker drops it.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

object VideoTrackerManager {

    private val trackersByChannelId = mutableMapOf<String, VideoTracker>()

    fun getTracker(channelId: String): VideoTracker {
        return trackersByChannelId.getOrPut(channelId) {
            VideoTracker()
        }
    }

    fun getTrackerOrNull(channelId: String): VideoTracker? {
        return trackersByChannelId[channelId]
    }

    fun removeTracker(channelId: String) {
        trackersByChannelId.remove(channelId)
    }
}
