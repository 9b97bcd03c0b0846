/*
 * Reads and writes Style as a JSON object of four optional integers h, w, x and y. fromJson
 * collects each recognised value with a seen flag, skips unknown keys with their values, and sets
 * fields on a fresh Style only after the object closes. toJson writes h, w, x and y in that order
 * through one shared integer adapter.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StyleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Style>() {
    /**
     * Alphabetical order sets the indices h 0, w 1, x 2 and y 3, so {"x":10,"w":50} hits branch 2
     * and then branch 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("h", "w", "x", "y")

    /**
     * javaObjectType asks Moshi for the boxed Integer adapter, so a JSON null can fill these
     * nullable fields instead of failing as it would for a primitive int.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "h")

    public override fun fromJson(reader: JsonReader): Style {
        var h: Int? = null
        var w: Int? = null
        var x: Int? = null
        var y: Int? = null
        var seen0 = false
        var seen1 = false
        var seen2 = false
        var seen3 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    h = integerAdapter.fromJson(reader)
                    seen0 = true
                }

                1 -> {
                    w = integerAdapter.fromJson(reader)
                    seen1 = true
                }

                2 -> {
                    x = integerAdapter.fromJson(reader)
                    seen2 = true
                }

                3 -> {
                    y = integerAdapter.fromJson(reader)
                    seen3 = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Style's fields all start null, so unseen keys and explicit nulls give the same result.
        val result = Style()
        if (seen0) {
            result.h = h
        }
        if (seen1) {
            result.w = w
        }
        if (seen2) {
            result.x = x
        }
        if (seen3) {
            result.y = y
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: Style?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("h")
        integerAdapter.toJson(writer, value_.h)
        writer.name("w")
        integerAdapter.toJson(writer, value_.w)
        writer.name("x")
        integerAdapter.toJson(writer, value_.x)
        writer.name("y")
        integerAdapter.toJson(writer, value_.y)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(Style)"
    }
}
