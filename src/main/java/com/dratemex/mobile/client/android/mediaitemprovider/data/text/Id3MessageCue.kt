/*
 * Holds one cue as an immutable, parcelable data class, with a builder that assembles it field by
 * field. The builder starts every numeric field at the not-found value -1 and every nullable field
 * at null, so any setter left uncalled yields those values in build. copyWithParsedContent runs
 * this builder to replace only the parsed JSON and carries every other field over.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.text

import com.google.gson.JsonObject
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class Id3MessageCue(
    override val type: String?,
    override val underlyingType: String?,
    override val startTimeMS: Long,
    override val durationMS: Long,
    override val rawData: ByteArray?,
    override val cueIndex: Int,
    override val rawStartTimeMS: Long,
    override val parsedContent: @RawValue JsonObject?
): Cue {
    /**
     * Returns the same object as parsedContent, so the two properties always match.
     */
    override val underlyingContent: JsonObject?
        get() = parsedContent

    /**
     * This cue type never carries ad metadata, so hasAdMetadata on it is always false.
     */
    override val adMetadata: AdMetadata?
        get() = null

    /**
     * Every field except parsedContent comes from this cue, and rawData passes along the same
     * array reference rather than a new array.
     */
    fun copyWithParsedContent(parsedContent: JsonObject?): Id3MessageCue {
        return builder()
            .parsedContent(parsedContent)
            .type(this.type)
            .underlyingType(this.underlyingType)
            .startTimeMS(this.startTimeMS)
            .rawStartTimeMS(this.rawStartTimeMS)
            .durationMS(this.durationMS)
            .rawData(this.rawData)
            .cueIndex(this.cueIndex)
            .build()
    }

    class Builder {
        private var type: String? = null
        private var underlyingType: String? = null
        private var startTimeMS = CueConstants.NOT_FOUND
        /**
         * If durationMS is never set, it stays -1, which makes isZeroDuration true for the built
         * cue.
         */
        private var durationMS = CueConstants.NOT_FOUND
        private var rawStartTimeMS = CueConstants.NOT_FOUND
        private var rawData: ByteArray? = null
        private var cueIndex: Int = Cue.NOT_FOUND_INT
        private var parsedContent: JsonObject? = null

        fun type(value: String?) = apply { this.type = value }
        fun underlyingType(value: String?) = apply { this.underlyingType = value }
        fun startTimeMS(value: Long) = apply { this.startTimeMS = value }
        fun rawStartTimeMS(value: Long) = apply { this.rawStartTimeMS = value }
        fun durationMS(value: Long) = apply { this.durationMS = value }
        fun rawData(value: ByteArray?) = apply { this.rawData = value }
        fun cueIndex(value: Int) = apply { this.cueIndex = value }
        fun parsedContent(value: JsonObject?) = apply { this.parsedContent = value }

        fun build(): Id3MessageCue {
            return Id3MessageCue(
                type,
                underlyingType,
                startTimeMS,
                durationMS,
                rawData,
                cueIndex,
                rawStartTimeMS,
                parsedContent
            )
        }
    }

    companion object {

        @JvmStatic
        fun builder() = Builder()

    }
}
