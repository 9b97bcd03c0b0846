/*
 * Turns a message's video playback position into a quarter-step viewing level: position over
 * duration becomes a rounded percentage, which is matched against the VideoViewLevel thresholds.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.tripledots.TDSLog

import kotlin.math.roundToInt

data class VideoTrackerInfo (
    val messageId: String,
    val url: String,
    val currentPosition: Long,
    val duration: Long
) {
    fun toVideoViewLevel() : VideoViewLevel {
        val percentage = (currentPosition.toFloat() * 100f / duration).roundToInt()
        TDSLog.i(TAG, "percentage: $percentage currentPosition: $currentPosition duration: $duration")
        // Branches are tried top down, so a shared endpoint goes to the higher level: 30000 of
        // 40000 ms is 75, which hits LEVEL_75 before LEVEL_50's range. Values over 100 stay
        // LEVEL_100, and negatives fall to else.
        return when (percentage.toLong()) {
            in VideoViewLevel.LEVEL_100.value .. Long.MAX_VALUE -> VideoViewLevel.LEVEL_100
            in VideoViewLevel.LEVEL_75.value .. VideoViewLevel.LEVEL_100.value -> VideoViewLevel.LEVEL_75
            in VideoViewLevel.LEVEL_50.value .. VideoViewLevel.LEVEL_75.value -> VideoViewLevel.LEVEL_50
            in VideoViewLevel.LEVEL_25.value .. VideoViewLevel.LEVEL_50.value -> VideoViewLevel.LEVEL_25
            in VideoViewLevel.LEVEL_0.value .. VideoViewLevel.LEVEL_25.value -> VideoViewLevel.LEVEL_0
            else -> VideoViewLevel.LEVEL_0
        }
    }

    companion object {
        private const val TAG = "VideoTrackerInfo"
    }
}
