/*
 * Reads and writes Meta as a JSON object with Moshi. fromJson routes each known key to the
 * boolean, string or SlotData adapter, which are built once in the constructor. It collects the
 * values in locals and assigns them to a new Meta only after the closing brace is consumed. toJson
 * emits exclusive, isTrusted, serveType and slotData in that fixed order.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Meta>() {
    /**
     * The positions in this list drive fromJson: 0 and 1 are the two flags, 2 is serveType and 3
     * is slotData.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("exclusive", "isTrusted",
          "serveType", "slotData")

    /**
     * The boxed Boolean type is requested so that the adapter matches the nullable exclusive and
     * isTrusted properties; one instance serves both.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
          emptySet(), "exclusive")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
          "serveType")

    private val slotDataAdapter: JsonAdapter<SlotData?> = moshi.adapter(SlotData::class.java,
          emptySet(), "slotData")

    /**
     * The capacity 26 is 21 characters of prefix, plus 4 for Meta, plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Meta").append(')')
    }

    override fun fromJson(reader: JsonReader): Meta {
        var result0: Boolean? = null
        var result1: Boolean? = null
        var result2: String? = null
        var result3: SlotData? = null
        var isSet0 = false
        var isSet1 = false
        var isSet2 = false
        var isSet3 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped, or the reader would stay
                    // positioned on the value of the unknown key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = booleanAdapter.fromJson(reader)
                    isSet0 = true
                }
                1 -> {
                    result1 = booleanAdapter.fromJson(reader)
                    isSet1 = true
                }
                2 -> {
                    result2 = stringAdapter.fromJson(reader)
                    isSet2 = true
                }
                3 -> {
                    result3 = slotDataAdapter.fromJson(reader)
                    isSet3 = true
                }
            }
        }
        reader.endObject()
        // The object is built only after endObject, so a failure while reading leaves no partly
        // filled Meta behind.
        val result = Meta()
        if (isSet0) {
            result.exclusive = result0
        }
        if (isSet1) {
            result.isTrusted = result1
        }
        if (isSet2) {
            result.serveType = result2
        }
        if (isSet3) {
            result.slotData = result3
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Meta?) {
        // A null Meta is rejected outright rather than written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exclusive")
        booleanAdapter.toJson(writer, value_.exclusive)

        writer.name("isTrusted")
        booleanAdapter.toJson(writer, value_.isTrusted)

        writer.name("serveType")
        stringAdapter.toJson(writer, value_.serveType)

        writer.name("slotData")
        slotDataAdapter.toJson(writer, value_.slotData)

        writer.endObject()
    }
}
