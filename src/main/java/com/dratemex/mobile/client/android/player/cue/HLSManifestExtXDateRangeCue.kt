/*
 * A Parcelable Cue for an HLS date-range tag, built by create from an ExtXDateRangeHolder. The
 * start is converted to a player position, while the raw epoch millis are kept as
 * manifestStartEpochTimeMS and rawStartTimeMS. An END-ON-NEXT range gets an open end of
 * Long.MAX_VALUE and is not zero-duration. Any other range ends at its own start and is flagged
 * zero-duration, so durationMS reports -1. Equality and hashing use the id alone, and several Cue
 * members return fixed values: empty JSON, empty bytes, null ad metadata and index -1.
 */
package com.dratemex.mobile.client.android.player.cue

import com.google.gson.JsonObject
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.ManifestToVDMSPlayerMSConverter
import com.dratemex.mobile.client.android.player.PlayerConfig
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HLSManifestExtXDateRangeCue(val _id: String,
                                       val _startTimeMS: Long,
                                       val _endTimeMS: Long = Long.MAX_VALUE,
                                       val _manifestStartEpochTimeMS:Long,
                                       val tagKeysAndValues: Map<String, String>,
                                       val _zeroDurationHitSizeMS: Int = PlayerConfig.DEFAULT.zeroDurationCueHitSize,
                                       val _isZeroDuration: Boolean = false,
): Cue{

    companion object {
        fun create(extXDateRangeHolder: ExtXDateRangeHolder, manifestToVDMSPlayerMSConverter: ManifestToVDMSPlayerMSConverter): HLSManifestExtXDateRangeCue {
            // cue start as a player position
            val startTime = manifestToVDMSPlayerMSConverter.translateManifestTimeToCurrentPositionMs(extXDateRangeHolder.startDate.time)
            // Example: END-ON-NEXT=YES with start 5000 gives end Long.MAX_VALUE and
            // _isZeroDuration false.
            val endTime = if (extXDateRangeHolder.isStartOfEndOnNext()) {
                // if this is the END-ON-NEXT
                Long.MAX_VALUE
            } else {
                // Any other range ends at its own start, for example 5000 to 5000.
                startTime
            }
            return HLSManifestExtXDateRangeCue(extXDateRangeHolder.id,
                    startTime,
                    endTime,
                    extXDateRangeHolder.startDate.time,
                    extXDateRangeHolder.map,
                    _isZeroDuration = !extXDateRangeHolder.isStartOfEndOnNext())
        }
    }

    override fun zeroDurationHitSizeMS(): Int {
        return _zeroDurationHitSizeMS
    }

    override val durationMS: Long
        get() {
            if (_isZeroDuration) {
                // A zero-duration cue reports -1 rather than 0.
                return -1
            }
            // For an open END-ON-NEXT cue starting at 5000, this is Long.MAX_VALUE - 5000.
            return _endTimeMS-_startTimeMS
        }

    override val id: String
        get() = _id

    override val startTimeMS: Long
        get() = _startTimeMS

    val manifestStartEpochTimeMS: Long
        get() = _manifestStartEpochTimeMS

    override val type: String
        get() = "metadata"

    override val underlyingType: String
        get() = "daterange"

    override val underlyingContent: JsonObject
        get() = JsonObject()

    override val rawData: ByteArray
        get() = byteArrayOf()

    override val parsedContent: JsonObject
        get() = JsonObject()

    @InternalApi
    override val adMetadata: AdMetadata?
        get() = null

    override val cueIndex: Int
        get() = -1

    /**
     * Epoch time from the manifest, unlike startTimeMS, which is a player position.
     */
    override val rawStartTimeMS: Long
        get() = _manifestStartEpochTimeMS

    override fun cueManagerHandlesCueRemoval(): Boolean {
        return false
    }

    override val isZeroDuration: Boolean
        get() = _isZeroDuration

    /**
     * Overrides the data-class equality, so cues with the same id are equal even when their times
     * or tags differ; hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as HLSManifestExtXDateRangeCue

        if (_id != other._id) return false

        return true
    }

    override fun hashCode(): Int {
        return _id.hashCode()
    }

    override fun toStringShort(): String {
        // Drops only the X-DATA entry; the key match is exact and case-sensitive.
        val conciseTags = tagKeysAndValues.entries.filter { entry -> !entry.key.equals("X-DATA") }.associate { entry -> entry.key to entry.value }
        return "HLSManifestExtXDateRangeCue(_startTimeMS=$_startTimeMS, _manifestStartEpochTimeMS=$_manifestStartEpochTimeMS, _zeroDurationHitSizeMS=$_zeroDurationHitSizeMS)  tags: $conciseTags"
    }
}
