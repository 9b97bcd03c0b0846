/*
 * Reads and writes Size as a JSON object of three string fields. fromJson gathers each recognised
 * value into a local plus a seen flag, skips any other name together with its value, and fills a
 * new Size only after endObject. toJson emits height, unit and width in that order through one
 * shared string adapter.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SizeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Size>() {
    /**
     * Alphabetical, so selectName gives height 0, unit 1 and width 2; {"width":"320","dpi":2}
     * takes branch 2 and then -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("height", "unit", "width")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "height")

    public override fun fromJson(reader: JsonReader): Size {
        var height: String? = null
        var unit: String? = null
        var width: String? = null
        var seen0 = false
        var seen1 = false
        var seen2 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    height = stringAdapter.fromJson(reader)
                    seen0 = true
                }

                1 -> {
                    unit = stringAdapter.fromJson(reader)
                    seen1 = true
                }

                2 -> {
                    width = stringAdapter.fromJson(reader)
                    seen2 = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Size starts every field at null, so copying only seen values gives the same result as
        // copying all of them; a repeated key keeps the last value read.
        val result = Size()
        if (seen0) {
            result.height = height
        }
        if (seen1) {
            result.unit = unit
        }
        if (seen2) {
            result.width = width
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: Size?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("height")
        stringAdapter.toJson(writer, value_.height)
        writer.name("unit")
        stringAdapter.toJson(writer, value_.unit)
        writer.name("width")
        stringAdapter.toJson(writer, value_.width)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(Size)"
    }
}
