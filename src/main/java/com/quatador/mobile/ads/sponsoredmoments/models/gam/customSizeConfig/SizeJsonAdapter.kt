/*
 * Converts Size objects to and from JSON with Moshi, using one nullable Int adapter for both width
 * and height. fromJson scans the object and skips unknown keys. It remembers which known keys
 * appeared, so it only assigns those on a new Size. toJson writes both keys, width first.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
class SizeJsonAdapter(moshi: Moshi) : JsonAdapter<Size>() {
    /**
     * The indices 0 and 1 that selectName returns follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "width")
    override fun fromJson(reader: JsonReader): Size = reader.run {
        beginObject()
        var width: Int? = null
        var height: Int? = null
        // Only keys found in the input are assigned. Because Size starts with both fields null, an
        // absent key and a JSON null end up the same.
        var seenwidth = false
        var seenheight = false
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    width = integerAdapter.fromJson(this)
                    seenwidth = true
                }
                1 -> {
                    height = integerAdapter.fromJson(this)
                    seenheight = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        Size().apply {
            if (seenwidth) {
                this.width = width
            }
            if (seenheight) {
                this.height = height
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Size?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.endObject()
    }


    /**
     * 26 is the length of GeneratedJsonAdapter(Size).
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Size").append(')')
    }
}
