/*
 * Reads and writes Assets as a JSON object with four keys, passing each value to a Moshi adapter
 * that is looked up once when this adapter is built. fromJson keeps each known key in a local
 * value plus a seen flag and skips unknown keys. Only after the closing brace does it create
 * Assets and copy over the values whose flags are set. toJson writes all four keys in a fixed
 * alphabetical order, whether or not the properties are null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AssetsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Assets>() {
    /**
     * Names are listed alphabetically, and selectName answers with a position in this list:
     * hasAudio = 0, mediaInfo = 1, styles = 2, usageType = 3. Reordering the list means
     * renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hasAudio",
        "mediaInfo",
        "styles",
        "usageType"
    )

    /**
     * javaObjectType requests the boxed Boolean adapter, which matches the nullable Boolean?
     * property rather than primitive boolean.
     */
    private val hasAudioAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "hasAudio")

    private val mediaInfoAdapter: JsonAdapter<List<MediaInfo>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, MediaInfo::class.java), emptySet(), "mediaInfo")

    private val stylesAdapter: JsonAdapter<Style> = moshi.adapter(Style::class.java,
            emptySet(), "styles")

    private val usageTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "usageType")

    override fun fromJson(reader: JsonReader): Assets {
        var hasAudio: Boolean? = null
        var mediaInfo: List<MediaInfo>? = null

        var styles: Style? = null
        var usageType: String? = null

        // The flags tell an absent key apart from one that was read, so only keys that were read
        // overwrite the defaults of the new Assets.
        var hasAudioSet = false
        var mediaInfoSet = false
        var stylesSet = false
        var usageTypeSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hasAudio = hasAudioAdapter.fromJson(reader)
                    hasAudioSet = true
                }
                1 -> {
                    mediaInfo = mediaInfoAdapter.fromJson(reader)
                    mediaInfoSet = true
                }
                2 -> {
                    styles = stylesAdapter.fromJson(reader)
                    stylesSet = true
                }
                3 -> {
                    usageType = usageTypeAdapter.fromJson(reader)
                    usageTypeSet = true
                }
                -1 -> {
                    // An unknown key such as "extra": {...} yields -1. Its name and its whole
                    // value, nested or not, are both consumed, so the loop resumes at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = Assets()
        if (hasAudioSet) {
            result.hasAudio = hasAudio
        }
        if (mediaInfoSet) {
            result.mediaInfo = mediaInfo
        }
        if (stylesSet) {
            result.styles = styles
        }
        if (usageTypeSet) {
            result.usageType = usageType
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Assets?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hasAudio")
        hasAudioAdapter.toJson(writer, value_.hasAudio)
        writer.name("mediaInfo")
        mediaInfoAdapter.toJson(writer, value_.mediaInfo)
        writer.name("styles")
        stylesAdapter.toJson(writer, value_.styles)
        writer.name("usageType")
        usageTypeAdapter.toJson(writer, value_.usageType)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Assets)"
    }
}
