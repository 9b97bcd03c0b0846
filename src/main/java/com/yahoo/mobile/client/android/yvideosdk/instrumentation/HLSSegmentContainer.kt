/*
 * Collects per-segment HLS download and buffering metrics and serializes them to JSON. The
 * container keeps one in-progress HLSSegmentInfo that receives every buffer and download callback.
 * It moves that segment into mSegments and starts a new one either when buffering completes or
 * when a download arrives for a segment that never started buffering. Buffer timing uses
 * SystemClock.elapsedRealtime, while request timestamps use wall-clock System.currentTimeMillis.
 */
package com.yahoo.mobile.client.android.yvideosdk.instrumentation

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.dratemex.mobile.client.android.InternalApi
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@InternalApi
class HLSSegmentContainer {
    var mSegments: ArrayList<HLSSegmentInfo> = ArrayList()
    var mCurrentSegment: HLSSegmentInfo = HLSSegmentInfo()

    val allSegments: List<HLSSegmentInfo>
        @VisibleForTesting get() = mSegments

    /**
     * Returns 0 for a new segment and the elapsedRealtime stamp while buffering. After completion
     * the segment has been replaced, so this is 0 again.
     */
    val currentSegmentBufferStartTimeMs: Long get() = mCurrentSegment.bufferStartTimeMs

    class HLSSegmentInfo {
        var bufferStartTimeMs: Long = 0
            private set
        private var mBufferingDurationMs: Long = 0
        private var mIndicatedBitrate: Long = -1
        private var mObservedBitrate: Long = -1
        private var mSegmentRequestStartMs: Long = -1
        private var mSegmentRequestEndMs: Long = -1
        private var mDownloadDurationMs: Long = -1
        private var mMaxAllowedBitRate: Long = -1
        private var mBufferingCount: Int = 0
        private val mTsSegmentNumber = -1

        fun onBufferComplete() {
            // The positive check ignores a completion without a matching start (0 initially, -1
            // after an earlier completion). Example: a start at 5000 ms and completion at 5300 ms
            // add 300 ms and one buffering count.
            if (bufferStartTimeMs > 0) {
                mBufferingDurationMs += SystemClock.elapsedRealtime() - bufferStartTimeMs
                mBufferingCount++
                bufferStartTimeMs = -1
            }
        }

        fun onBufferStart() {
            bufferStartTimeMs = SystemClock.elapsedRealtime()
        }

        fun onSegmentDownloaded(indicatedBitrate: Long, observedBitrate: Long, downloadDuration: Long, maxAllowedBitrate: Long) {
            mIndicatedBitrate = indicatedBitrate
            mObservedBitrate = observedBitrate
            mSegmentRequestEndMs = System.currentTimeMillis()
            mDownloadDurationMs = downloadDuration
            mMaxAllowedBitRate = maxAllowedBitrate
            // The start time is worked back from the end time: ending at 10000 ms with a 400 ms
            // download gives a start of 9600 ms.
            mSegmentRequestStartMs = mSegmentRequestEndMs - downloadDuration
        }

        fun toJSON(): JSONObject? {
            val segmentObject = JSONObject()
            try {
                segmentObject.put("seg_num", mTsSegmentNumber)
                segmentObject.put("ib", mIndicatedBitrate)
                segmentObject.put("ob", mObservedBitrate)
                segmentObject.put("num_buf", mBufferingCount)
                segmentObject.put("buf_dur", mBufferingDurationMs)
                segmentObject.put("req_t", mSegmentRequestStartMs)
                segmentObject.put("req_dl_t", mDownloadDurationMs)
                segmentObject.put("fb_dl_t", mSegmentRequestEndMs)
                segmentObject.put("mb", mMaxAllowedBitRate)
            } catch (e: JSONException) {
                // A failed put discards the whole segment instead of returning a partial object.
                return null
            }

            return segmentObject
        }
    }

    fun onBufferComplete() {
        mCurrentSegment.onBufferComplete()
        // Completion stores the segment even when no buffer start was recorded, which appends a
        // segment with zero buffering.
        mSegments.add(mCurrentSegment)
        mCurrentSegment = HLSSegmentInfo()
    }

    fun onBufferStart() {
        mCurrentSegment.onBufferStart()
    }

    fun onSegmentDownloaded(indicatedBitrate: Long, observedBitrate: Long, downloadDuration: Long, maxAllowedBitrate: Long) {
        // While buffering is in progress, the download is recorded but the segment stays current
        // until completion. A second download before then overwrites these values.
        mCurrentSegment.onSegmentDownloaded(indicatedBitrate, observedBitrate, downloadDuration, maxAllowedBitrate)
        // A segment that never started buffering is stored right away
        if (mCurrentSegment.bufferStartTimeMs == 0L) {
            mSegments.add(mCurrentSegment)
            mCurrentSegment = HLSSegmentInfo()
        }
    }

    fun toJSON(): JSONObject? {
        val segmentContainer = JSONObject()
        val segmentArray = JSONArray()
        // Only stored segments are emitted; the in-progress segment is left out.
        for (segmentInfo in mSegments) {
            segmentArray.put(segmentInfo.toJSON())
        }

        try {
            segmentContainer.put("seg", segmentArray)
        } catch (e: JSONException) {
            return null
        }

        return segmentContainer
    }
}
