/*
 * Reads and writes Size as a JSON object with Moshi. All three keys are strings, so one String
 * adapter handles every value. fromJson tracks which keys appeared and assigns only those to a new
 * Size. toJson writes height, unit and width in alphabetical order.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SizeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Size>() {
    /**
     * Alphabetical order sets the indexes: height is 0, unit is 1 and width is 2, which is why
     * result0 feeds height rather than width.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("height", "unit", "width")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
          "height")

    /**
     * 26 characters: 21 for the prefix, 4 for Size and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Size").append(')')
    }

    override fun fromJson(reader: JsonReader): Size {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var isSet0 = false
        var isSet1 = false
        var isSet2 = false
        reader.beginObject()
        while (reader.hasNext()) {
            // For input {"width":"300","height":"250"}, width arrives first and goes to index 2,
            // height to index 0, and unit stays unset.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    isSet0 = true
                }
                1 -> {
                    result1 = stringAdapter.fromJson(reader)
                    isSet1 = true
                }
                2 -> {
                    result2 = stringAdapter.fromJson(reader)
                    isSet2 = true
                }
            }
        }
        reader.endObject()
        val result = Size()
        if (isSet0) {
            result.height = result0
        }
        if (isSet1) {
            result.unit = result1
        }
        if (isSet2) {
            result.width = result2
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Size?) {
        // A null Size is refused here; a nested null size inside Content__1 is written by the Size
        // adapter that Moshi hands out there.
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
}
