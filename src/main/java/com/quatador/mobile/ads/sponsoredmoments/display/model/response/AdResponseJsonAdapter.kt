/*
 * Reads and writes AdResponse JSON with Moshi. Only the "placements" key is matched, and its value
 * goes through a List<Placement> adapter taken from the given Moshi instance. fromJson builds a
 * fresh AdResponse and skips every other key. toJson always writes the key and hands the list,
 * null or not, to that adapter.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AdResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("placements")

    private val placementsAdapter: JsonAdapter<List<Placement>?> = moshi.adapter(
          Types.newParameterizedType(List::class.java, Placement::class.java), emptySet(), "placements")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AdResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AdResponse {
        var result0: List<Placement>? = null
        var isSet0 = false
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, which is 0 for "placements", or -1 for
            // any other key. For example, {"meta":{"a":1},"placements":[]} skips meta with its
            // whole object, then reads an empty list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Skip unknown keys with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = placementsAdapter.fromJson(reader)
                    isSet0 = true
                }
            }
        }
        reader.endObject()
        val result = AdResponse()
        // isSet0 tells a missing key from one given as JSON null. Both end as a null list, because
        // the field's default is also null.
        if (isSet0) {
            result.placements = result0
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AdResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("placements")
        placementsAdapter.toJson(writer, value_.placements)
        writer.endObject()
    }
}
