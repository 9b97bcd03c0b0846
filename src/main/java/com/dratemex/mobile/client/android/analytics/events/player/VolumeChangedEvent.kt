package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * @param mediaItem media item
 * @param currentPositionMs current position in milliseconds
 * @param volumeBegin the volume value at the beginning of the event
 * @param volumeEnd the volume value at the end of the event
 */
class VolumeChangedEvent(
        mediaItem: MediaItem<*, *, *, *, *, *>?,
        breakItem: BreakItem?,
        val currentPositionMs: Long,
        val volumeBegin: Float,
        val volumeEnd: Float
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    /**
     * @return true if media has muted or unmuted during this event
     */
    fun hasMuteStatusChanged() = isMuted(volumeBegin) != isMuted(volumeEnd)

    /**
     * Check if the _(end)_ volume parameter is muted (0).
     *
     * @return true if the end volume parameter is muted, false otherwise
     */
    fun isEndVolumeMuted() = isMuted(volumeEnd)

    /**
     * Uses a threshold instead of exact zero so that tiny float volumes, e.g. 0.00005, still count
     * as muted.
     */
    fun isMuted(volume: Float) = volume < 0.0001

    /**
     * Unlike VideoProgressEvent with reason VolumeChange, this carries both the start and end
     * volume.
     */
    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VOLUME_CHANGE.toString()
    }

    override fun toString(): String {
        return "VolumeChangedEvent{" +
                "currentPositionMs=$currentPositionMs, " +
                "volumeBegin=$volumeBegin, " +
                "volumeEnd=$volumeEnd" +
                "}${super.toString()}"
    }

}
