/*
 * Telemetry event that snapshots playback progress for a media item and an optional break item:
 * position, duration, three bitrates and buffered duration. A reason records whether the snapshot
 * came from a play-time change or a volume change, and it is fixed at construction. Segment
 * details are appended after construction through addSegmentInfos. They appear only in toString()
 * as a JSON buffer summary.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.analytics.SegmentInfo
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VideoProgressEvent(mediaItem: MediaItem<*, *, *, *, *, *>,
                         breakItem: BreakItem?,
                         val currentPositionMs: Long,
                         val durationMs: Long,
                         val indicatedBitrateBps: Long,
                         val estimatedBitrateBps: Long,
                         val maxAllowedBitrateBps: Long,
                         val bufferedDurationMs: Long
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    enum class ProgressEventReason {
        PlayTimeChange,
        VolumeChange
    }

    /**
     * Stays PlayTimeChange unless the nine-argument constructor is used. The private setter keeps
     * other classes from changing it later.
     */
    var progressEventReason: ProgressEventReason = ProgressEventReason.PlayTimeChange
        private set

    val isVolumeChange: Boolean get() = progressEventReason == ProgressEventReason.VolumeChange

    /**
     * Starts empty and only grows. addSegmentInfos appends to it and does not remove duplicates.
     */
    val segmentInfos: MutableList<SegmentInfo> = arrayListOf()

    /**
     * Rebuilt on every read: each segment's toJSON() result goes into an array under the key seg.
     * Two segments give {"seg":[s1,s2]}, and no segments give {"seg":[]}. Returns null if the put
     * throws JSONException.
     */
    private val bufferInfo: String?
        get() {
            val json = JSONObject()
            val jsonArray = JSONArray()
            for (info in segmentInfos) {
                jsonArray.put(info.toJSON())
            }
            try {
                json.put("seg", jsonArray)
            } catch (e: JSONException) {
                return null
            }

            return json.toString()
        }

    constructor(mediaItem: MediaItem<*, *, *, *, *, *>,
                breakItem: BreakItem?,
                currentPositionMs: Long,
                durationMs: Long,
                indicatedBitrateBps: Long,
                estimatedBitrateBps: Long,
                maxAllowedBitrateBps: Long,
                bufferedDurationMs: Long,
                progressEventReason: ProgressEventReason)
            : this(mediaItem,
            breakItem,
            currentPositionMs,
            durationMs,
            indicatedBitrateBps,
            estimatedBitrateBps,
            maxAllowedBitrateBps,
            bufferedDurationMs) {

        // Runs after the primary constructor has applied the default reason, so this assignment
        // replaces it.
        this.progressEventReason = progressEventReason
    }

    fun addSegmentInfos(segmentInfos: List<SegmentInfo>) {
        this.segmentInfos.addAll(segmentInfos)
    }

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.processTelemetryEvent(this)
    }

    override fun type(): String {
        return TelemetryEventType.VIDEO_PROGRESS.toString()
    }

    /**
     * Only position, duration and the buffer summary appear here. A null summary prints as null
     * inside the quotes.
     */
    override fun toString(): String {
        return "VideoProgressEvent{" +
                "currentPositionMs=$currentPositionMs" +
                ", durationMs=$durationMs" +
                ", bufferInfo='$bufferInfo'" +
                " } " + super.toString()
    }

}
