/*
 * Collects video playback progress per message id and sends one BroadcastVideoView event per
 * message on demand. logVideoEvent keeps only reports that pass the watch threshold and do not
 * move backwards. fireAllEvents sends whatever was kept, in insertion order, and then empties the
 * map.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.tripledots.TDSLog

class VideoTracker {
    companion object {
        private const val TAG = "VideoTracker"

        const val VALIDATE_PERCENTAGE = 97
        const val VIDEO_LENGTH_THRESHOLD = 3_000L
    }

    private val viewRecordMap = LinkedHashMap<String, VideoTrackerInfo>() // messageId to VideoTrackerInfo mapping

    private fun validateEvent(info: VideoTrackerInfo): Boolean {
        // Videos of 3,000 ms or more pass once 3,000 ms have been watched; shorter ones need 97
        // percent. For example, a 2,000 ms clip passes at position 1,940, since 100 * 1940 / 2000
        // = 97. A duration of zero or less never passes, which also avoids dividing by zero.
        return if (info.duration >= VIDEO_LENGTH_THRESHOLD) {
            info.currentPosition >= VIDEO_LENGTH_THRESHOLD
        } else {
            info.duration > 0 && 100 * info.currentPosition / info.duration >= VALIDATE_PERCENTAGE
        }
    }

    fun fireAllEvents() {
        viewRecordMap.values.forEach {
            val level = it.toVideoViewLevel()
            TrackEventName.BroadcastVideoView.createEvent().withMessageId(it.messageId)
                .withVideoUrl(it.url).withViewPercentage(level.value.toString()).send()
            TDSLog.d(
                TAG,
                "fire video event: message_id: ${it.messageId} url: ${it.url} level: ${level.value}"
            )
        }
        // Clearing after sending stops the next call from sending the same views again.
        viewRecordMap.clear()
    }

    @VisibleForTesting
    fun getViewRecordMap(): Map<String, VideoTrackerInfo> {
        return viewRecordMap.toMap()
    }

    fun logVideoEvent(info: VideoTrackerInfo) {
        // A report whose position is behind the stored one for the same message is dropped, so
        // stored progress only grows; an equal position replaces the entry.
        if (viewRecordMap[info.messageId]?.currentPosition?.let { it > info.currentPosition } == true
            || !validateEvent(info)) {
            TDSLog.i(TAG, "not validate event $info")
            return
        }
        viewRecordMap[info.messageId] = info
    }
}
