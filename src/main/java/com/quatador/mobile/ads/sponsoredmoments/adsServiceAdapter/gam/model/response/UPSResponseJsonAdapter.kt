/*
 * Reads and writes UPSResponse as a JSON object keyed by axid, using Moshi's streaming reader and
 * writer. fromJson walks each name and matches axid by its index in a prebuilt options table. It
 * skips any other name along with its value, so extra fields are ignored. toJson writes the axid
 * name and its value, and rejects a null model outright.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UPSResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UPSResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("axid")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "axid",
        )

    override fun fromJson(reader: JsonReader): UPSResponse {
        var axid: String? = null
        // Presence is tracked separately so that a missing key leaves the model's default
        // untouched rather than assigning it.
        var axidSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    axid = stringAdapter.fromJson(reader)
                    axidSet = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"other":1} yields a fresh UPSResponse whose axid is still null.
        return UPSResponse().apply {
            if (axidSet) {
                this.axid = axid
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: UPSResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("axid")
        stringAdapter.toJson(writer, value_.axid)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UPSResponse)"
}
