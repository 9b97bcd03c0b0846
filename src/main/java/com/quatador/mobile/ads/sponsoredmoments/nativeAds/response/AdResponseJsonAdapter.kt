/*
 * Converts between JSON objects and AdResponse, reading and writing a single "placements" key
 * whose list value goes through a Moshi adapter for List<Placement>. fromJson walks the object's
 * keys, keeps the placements list when present, discards any other key, and only then builds the
 * result. toJson always writes that one key, even when the list is null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AdResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdResponse>() {
    /**
     * selectName returns a matched name's position in this list, so index 0 here must stay paired
     * with the placements branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("placements")

    private val placementsAdapter: JsonAdapter<List<Placement>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Placement::class.java
            ),
            emptySet(),
            "placements"
        )

    override fun fromJson(reader: JsonReader): AdResponse {
        var placements: List<Placement>? = null
        var placementsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If the key is repeated, it is read again and the last value wins.
                    placements = placementsAdapter.fromJson(reader)
                    placementsSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = AdResponse()
        if (placementsSet) {
            result.placements = placements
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

    override fun toString(): String {
        return "GeneratedJsonAdapter(AdResponse)"
    }
}
