/*
 * Reads and writes ResizeConfig objects as JSON through Moshi, sending both integer fields through
 * one shared nullable Int adapter and the breakpoints array through a List<Breakpoint> adapter.
 * fromJson walks the object key by key and records which keys appeared, then copies only those
 * onto a fresh ResizeConfig. toJson writes all three keys in a fixed order.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@StabilityInferred(parameters = 0)
class ResizeConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ResizeConfig>() {
    /**
     * selectName returns the position of a matched key in this list, so the order here must match
     * the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "breakpoints")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "width")
    private val breakpointsAdapter: JsonAdapter<List<Breakpoint>> = moshi.adapter<List<Breakpoint>>(Types.newParameterizedType(List::class.java, Breakpoint::class.java), emptySet(), "breakpoints")


    override fun fromJson(reader: JsonReader): ResizeConfig = reader.run {
        beginObject()
        var width: Int? = null
        var height: Int? = null
        var breakpoints: List<Breakpoint>? = null
        // The seen flags separate an absent key from an explicit null. For example, {"width":320}
        // sets width to 320 and leaves height and breakpoints at ResizeConfig's own defaults.
        var seenwidth = false
        var seenheight = false
        var seenbreakpoints = false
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
                2 -> {
                    breakpoints = breakpointsAdapter.fromJson(this)
                    seenbreakpoints = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        // Consumes the closing brace, so a caller parsing an enclosing document carries on from
        // the next token.
        endObject()
        ResizeConfig().apply {
            if (seenwidth) {
                this.width = width
            }
            if (seenheight) {
                this.height = height
            }
            if (seenbreakpoints) {
                this.breakpoints = breakpoints
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResizeConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.name("breakpoints")
        breakpointsAdapter.toJson(writer, value_.breakpoints)
        writer.endObject()
    }


    /**
     * The capacity of 34 is the exact length of GeneratedJsonAdapter(ResizeConfig).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ResizeConfig").append(')')
    }
}
