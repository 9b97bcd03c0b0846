/*
 * Reads and writes Breakpoint as a JSON object for Moshi. fromJson walks the keys, stores each
 * recognised value in a local along with a flag, and builds a new Breakpoint once the object
 * closes. toJson writes the three keys back in a fixed order, and both int fields share one
 * adapter.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BreakpointJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Breakpoint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("minWidth", "maxWidth",
            "aspectRatio")

    /**
     * Serves both minWidth and maxWidth, since they share the Int? type. javaObjectType asks for
     * the boxed Integer type so that null can be represented.
     */
    private val minWidthAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "minWidth")

    private val aspectRatioAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "aspectRatio")

    /**
     * Capacity 32 equals the length of the result: 21 + 10 + 1.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Breakpoint").append(')')
    }

    override fun fromJson(reader: JsonReader): Breakpoint = run {
        reader.beginObject()
        var minWidth0: Int? = null
        var maxWidth0: Int? = null
        var aspectRatio0: Float? = null
        var minWidth_set = false
        var maxWidth_set = false
        var aspectRatio_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    minWidth0 = minWidthAdapter.fromJson(reader)
                    minWidth_set = true
                }
                1 -> {
                    // maxWidth is parsed with the same adapter as minWidth, and nothing checks
                    // that minWidth is below maxWidth.
                    maxWidth0 = minWidthAdapter.fromJson(reader)
                    maxWidth_set = true
                }
                2 -> {
                    aspectRatio0 = aspectRatioAdapter.fromJson(reader)
                    aspectRatio_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that were not set keep the null initializer, so an empty JSON object {} yields a
        // Breakpoint with every field null.
        Breakpoint().apply {
            if (minWidth_set) {
              this.minWidth = minWidth0
            }
            if (maxWidth_set) {
              this.maxWidth = maxWidth0
            }
            if (aspectRatio_set) {
              this.aspectRatio = aspectRatio0
            }
        }
    }

    /**
     * Throws on a null Breakpoint; wrap the adapter with nullSafe() to handle nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: Breakpoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minWidth")
        minWidthAdapter.toJson(writer, value_.minWidth)
        writer.name("maxWidth")
        minWidthAdapter.toJson(writer, value_.maxWidth)
        writer.name("aspectRatio")
        aspectRatioAdapter.toJson(writer, value_.aspectRatio)
        writer.endObject()
    }
}
