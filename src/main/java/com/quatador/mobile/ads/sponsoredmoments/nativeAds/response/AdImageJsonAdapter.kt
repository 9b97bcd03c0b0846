/*
 * Converts AdImage to and from a JSON object with Moshi, using one Int adapter and one String
 * adapter. fromJson first collects each known property into a nullable local, so it can tell an
 * absent key from a present one. Only after the whole object has been read does it build the
 * AdImage and copy in the values that were seen.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdImage>() {

    /**
     * Alphabetical order here fixes the indexes 0 to 3 that the when branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "height", "tag", "url", "width"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "height"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "tag"
    )

    override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(AdImage)") }

    override fun fromJson(reader: JsonReader): AdImage {
        // Null here means the key has not appeared yet. An explicit JSON null is never stored but
        // throws through Util.unexpectedNull, because none of the four properties accepts null.
        var height: Int? = null
        var tag: String? = null
        var url: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> height = intAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull(
                    "height", "height", reader
                )
                1 -> tag = stringAdapter.fromJson(
                    reader
                )
                    ?: throw Util.unexpectedNull("tag", "tag", reader)
                2 -> url = stringAdapter.fromJson(
                    reader
                )
                    ?: throw Util.unexpectedNull("url", "url", reader)
                3 -> width = intAdapter.fromJson(
                    reader
                ) ?: throw Util.unexpectedNull(
                    "width", "width", reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys keep the AdImage defaults. For input {"url":"x"} the result has url x,
        // width and height 0, and tag left at its default.
        val result = AdImage()
        if (height != null) result.height = height
        if (tag != null) result.tag = tag
        if (url != null) result.url = url
        if (width != null) result.width = width

        return result
    }

    /**
     * Writes all four properties on every call, in the same alphabetical order as the options
     * table. A null AdImage throws instead of being written.
     */
    override fun toJson(writer: JsonWriter, value_: AdImage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("height")
        value_.height.let { intAdapter.toJson(writer, it) }
        writer.name("tag")
        value_.tag.let { stringAdapter.toJson(writer, it) }
        writer.name("url")
        value_.url.let { stringAdapter.toJson(writer, it) }
        writer.name("width")
        value_.width.let { intAdapter.toJson(writer, it) }
        writer.endObject()
    }
}
