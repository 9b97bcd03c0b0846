/*
 * Converts MediaInfo to and from JSON with Moshi, passing all seven properties through one shared
 * String adapter. Reading matches each key against a fixed options table and keeps the value in a
 * local with a seen flag; only then does it build a MediaInfo from the seen values. Writing emits
 * every property in alphabetical key order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediaInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MediaInfo>() {
    /**
     * 31 is the exact length of the result: the 21-character prefix, 9 for MediaInfo and 1 for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("MediaInfo").append(')')
    }

    /**
     * selectName returns a name's position in this list, so the when branches below depend on this
     * alphabetical order; inserting a key means renumbering every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bitrate", "contentLabel", "contentType",
            "height", "length", "url", "width")

    /**
     * One nullable String adapter serves all seven fields; it also accepts a JSON number, so a
     * height of 720 is read as the string "720".
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "bitrate")

    public override fun fromJson(reader: JsonReader): MediaInfo {
        var bitrate: String? = null
        var bitrateSet = false
        var contentLabel: String? = null
        var contentLabelSet = false
        var contentType: String? = null
        var contentTypeSet = false
        var height: String? = null
        var heightSet = false
        var length: String? = null
        var lengthSet = false
        var url: String? = null
        var urlSet = false
        var width: String? = null
        var widthSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites its earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> {
                    bitrate = stringAdapter.fromJson(reader)
                    bitrateSet = true
                }

                1 -> {
                    contentLabel = stringAdapter.fromJson(reader)
                    contentLabelSet = true
                }

                2 -> {
                    contentType = stringAdapter.fromJson(reader)
                    contentTypeSet = true
                }

                3 -> {
                    height = stringAdapter.fromJson(reader)
                    heightSet = true
                }

                4 -> {
                    length = stringAdapter.fromJson(reader)
                    lengthSet = true
                }

                5 -> {
                    url = stringAdapter.fromJson(reader)
                    urlSet = true
                }

                6 -> {
                    width = stringAdapter.fromJson(reader)
                    widthSet = true
                }

                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name must be skipped
                    // before its value, and a nested object or array is skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The seen flags let absent keys keep the property defaults while an explicit JSON null
        // still overwrites; with the current null defaults both end as null.
        return MediaInfo().apply {
            if (bitrateSet) this.bitrate = bitrate
            if (contentLabelSet) this.contentLabel = contentLabel
            if (contentTypeSet) this.contentType = contentType
            if (heightSet) this.height = height
            if (lengthSet) this.length = length
            if (urlSet) this.url = url
            if (widthSet) this.width = width
        }
    }

    public override fun toJson(writer: JsonWriter, value_: MediaInfo?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bitrate")
        stringAdapter.toJson(writer, value_.bitrate)
        writer.name("contentLabel")
        stringAdapter.toJson(writer, value_.contentLabel)
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("height")
        stringAdapter.toJson(writer, value_.height)
        writer.name("length")
        stringAdapter.toJson(writer, value_.length)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        stringAdapter.toJson(writer, value_.width)
        writer.endObject()
    }
}
