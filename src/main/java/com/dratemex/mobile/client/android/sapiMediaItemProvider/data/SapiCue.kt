/*
 * Holds one parcelable text cue that satisfies the Cue interface, built through a mutable Builder
 * got from builder(); because the constructor is internal, code outside the module must use the
 * builder. The Builder keeps every field as null or -1 until a setter runs, and build() copies the
 * current values into a new SapiCue without checks. adMetadata and underlyingContent only expose
 * the _adMetaData and parsedContent constructor values.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.JsonObject
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class SapiCue
internal constructor(
    override val type: String?,
    override val underlyingType: String?,
    override val startTimeMS: Long,
    override val durationMS: Long,
    override val rawData: ByteArray?,
    override val cueIndex: Int,
    override val rawStartTimeMS: Long,
    val _adMetaData: AdMetadata?,
    override val parsedContent: @RawValue JsonObject?
) : Cue {
    override val adMetadata: AdMetadata? get() = _adMetaData
    override val underlyingContent: JsonObject? get() = parsedContent

    class Builder {
        private var type: String? = null
        private var underlyingType: String? = null
        /**
         * Numeric fields start at -1 and reach the cue unchanged if their setter is never called.
         */
        private var startTimeMS: Long = -1
        private var durationMS: Long = -1
        private var rawData: ByteArray? = null
        private var cueIndex = -1
        private var rawStartTimeMS: Long = -1
        private var adMetaData: AdMetadata? = null
        private var parsedContent: JsonObject? = null

        fun type(value: String?): Builder = apply { type = value }
        fun underlyingType(value: String?): Builder = apply { underlyingType = value }
        fun startTimeMS(value: Long) = apply { startTimeMS = value }
        fun durationMS(value: Long) = apply { durationMS = value }
        /**
         * Takes a non-null array, so once set, rawData cannot be cleared back to null through this
         * builder.
         */
        fun rawData(value: ByteArray) = apply { rawData = value }
        fun cueIndex(value: Int) = apply { cueIndex = value }
        fun rawStartTimeMS(value: Long) = apply { rawStartTimeMS = value }
        fun adMetaData(value: AdMetadata?) = apply { adMetaData = value }
        fun parsedContent(value: JsonObject?) = apply { parsedContent = value }

        /**
         * The builder can be reused, and each call returns a fresh cue from the current field
         * values.
         */
        fun build() = SapiCue(
            type,
            underlyingType,
            startTimeMS,
            durationMS,
            rawData,
            cueIndex,
            rawStartTimeMS,
            adMetaData,
            parsedContent
        )
    }

    companion object {
        @JvmStatic fun builder(): Builder = Builder()
    }
}
