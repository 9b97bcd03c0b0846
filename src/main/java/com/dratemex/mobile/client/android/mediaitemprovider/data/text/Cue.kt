package com.dratemex.mobile.client.android.mediaitemprovider.data.text

import android.os.Parcelable
import com.google.gson.JsonObject
import com.dratemex.mobile.client.android.InternalApi

/**
 * Interface that represents all cue types supported by the cue manager.
 */
interface Cue : Parcelable {

    /**
     * Indicates if the Cue is of zero duration - defined as the actual value in [durationMS] being
     * equal to [NOT_FOUND].
     */
    val isZeroDuration: Boolean
        get() = durationMS == NOT_FOUND

    /**
     * Returns true if the [rawData] is not null and is non-empty.
     */
    fun hasValidRawData(): Boolean {
        // The second read of rawData assumes the value did not change between the null check and
        // the non-null assertion; an implementation with a changing getter could throw here.
        return (rawData != null && rawData!!.isNotEmpty())
    }

    /**
     * Returns the type of the Cue, if applicable. This can be one of two types: `subtitles` or
     * `metadata` - see [CueType] for details.
     */
    @CueType
    val type :String?

    /**
     * Returns the type of the underlying data in the cue, if applicable. See the
     * [CueUnderlyingType] for the possible values.
     */
    @CueUnderlyingType
    val underlyingType :String?

    /**
     * Indicates the video timestamp, in ms, at which the cue is lined up.
     */
    val startTimeMS : Long

    /**
     * Returns the duration of the cue in milliseconds.
     */
    val durationMS :Long

    /**
     * Indicates the raw video timestamp, in ms, at which the cue is lined up.
     */
    val rawStartTimeMS : Long

    /**
     * Returns the object that has the primary byte data retrieved from a cue, depending on the type
     * of cue.
     */
    val rawData :ByteArray?

    /**
     * Returns the cue index that can be used to order cues of equal startTime.
     */
    val cueIndex : Int

    /**
     * Parsed JsonObject content attached to the cue, if any.
     */
    val parsedContent: JsonObject?

    /**
     * Gets the identifier of the Cue, if applicable. Defaults to `null`.
     */
    val id: String?
        get() = null

    /**
     * Gets any optional data that belongs to the underlying [Cue] implementation class. Defaults to `null`.
     */
    val optionalClientObject: Parcelable?
        get() = null

    /**
     * Returns the JsonObject data retrieved from a cue.
     */
    val underlyingContent :JsonObject?

    /**
     * Returns the cue data in a shortened String format. Returns [Cue.toString] by default.
     */
    fun toStringShort(): String {
        // Falls back to the full toString, which for data classes lists every field, including the
        // raw byte array reference.
        return this.toString()
    }

    /**
     * Whether the cue manager takes care of removing this cue. Defaults to true.
     */
    fun cueManagerHandlesCueRemoval(): Boolean {
        // Returning false here means the cue manager does not remove the cue, so removal falls to
        // the cue's owner.
        return true
    }

    /**
     * Returns true if [adMetadata] is set.
     */
    @InternalApi
    fun hasAdMetadata(): Boolean {
        return adMetadata != null
    }

    /**
     * Ad specific metadata of this cue, if any.
     */
    @InternalApi
    val adMetadata: AdMetadata?

    /**
     * Size, in ms, of the hit reported for a zero duration cue. Defaults to 1000 ms.
     */
    fun zeroDurationHitSizeMS(): Int {
        // A zero duration cue has no span of its own, so this width in ms is what a hit reports
        // for it.
        return 1000
    }

    companion object {

        /**
         * Shared sentinel for missing times and durations; a durationMS equal to this makes
         * isZeroDuration true, so -1 must never be used as a real duration.
         */
        const val NOT_FOUND = -1L
        /**
         * Int form of the same sentinel, used where the field is an Int, such as cueIndex.
         */
        const val NOT_FOUND_INT = -1

        /**
         * JSON key names shared by cue parsers; renaming one breaks reading of content keyed by
         * the old string.
         */
        const val ID = "id"
        const val TYPE = "type"
        const val SCHEME_ID_URI = "schemeIdUri"
        const val VALUE = "value"
        const val OWNER = "owner"
        const val TITLE = "title"
        const val DESCRIPTION = "description"

    }
}
