/*
 * Reads and writes Content__1 as a JSON object with Moshi. fromJson matches each key against
 * options and hands the value to the shared string adapter or to the Size adapter. It then copies
 * only the keys it saw onto a fresh instance. toJson writes all five keys in alphabetical order.
 * The Moshi instance passed in must be able to supply a Size adapter when this adapter is
 * constructed.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Content__1JsonAdapter(
    moshi: Moshi
) : JsonAdapter<Content__1>() {
    /**
     * selectName returns the position of a key in this alphabetical list, so 0 is adId and 4 is
     * type; the branches in fromJson must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adId", "crId", "markup", "size",
          "type")

    /**
     * A single String adapter serves adId, crId, markup and type; the trailing name only labels
     * the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
          emptySet(), "adId")

    private val sizeAdapter: JsonAdapter<Size?> = moshi.adapter(Size::class.java, emptySet(),
          "size")

    /**
     * The capacity 32 is the exact output length: 21 for the prefix, 10 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Content__1").append(')')
    }

    override fun fromJson(reader: JsonReader): Content__1 {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var result3: Size? = null
        var result4: String? = null
        var isSet0 = false
        var isSet1 = false
        var isSet2 = false
        var isSet3 = false
        var isSet4 = false
        reader.beginObject()
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its value, so extra fields in the
                    // response are ignored rather than rejected.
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
                3 -> {
                    result3 = sizeAdapter.fromJson(reader)
                    isSet3 = true
                }
                4 -> {
                    result4 = stringAdapter.fromJson(reader)
                    isSet4 = true
                }
            }
        }
        reader.endObject()
        val result = Content__1()
        // A key present with a JSON null and a key that is absent both end as null here, because
        // the property defaults are null too.
        if (isSet0) {
            result.adId = result0
        }
        if (isSet1) {
            result.crId = result1
        }
        if (isSet2) {
            result.markup = result2
        }
        if (isSet3) {
            result.size = result3
        }
        if (isSet4) {
            result.type = result4
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Content__1?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adId")
        stringAdapter.toJson(writer, value_.adId)

        writer.name("crId")
        stringAdapter.toJson(writer, value_.crId)

        writer.name("markup")
        stringAdapter.toJson(writer, value_.markup)

        writer.name("size")
        sizeAdapter.toJson(writer, value_.size)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.endObject()
    }
}
