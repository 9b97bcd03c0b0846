/*
 * Reads and writes DemandSourceConfig as a JSON object of three optional strings, all handled by
 * one nullable String adapter from the supplied Moshi instance. fromJson collects the keys it
 * sees, then copies them into a new DemandSourceConfig; toJson writes id, position and type in
 * that order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DemandSourceConfigJsonAdapter(moshi: Moshi) : JsonAdapter<DemandSourceConfig>() {
    /**
     * The index order here is id, position, type, unlike the class's declaration order; the
     * fromJson branches 0, 1 and 2 depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "position",
            "type")
    /**
     * One adapter serves all three fields; the id argument is only the name hint Moshi uses in
     * lookup error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "id")

    /**
     * For example {"type":"x","position":null} sets type to x and, through its flag, position to
     * null, while id stays null because its key never appeared.
     */
    override fun fromJson(reader: JsonReader): DemandSourceConfig {
        var id: String? = null
        var position: String? = null
        var type: String? = null
        var id_set = false
        var position_set = false
        var type_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader) as String?
                    id_set = true
                }
                1 -> {
                    position = nullableStringAdapter.fromJson(reader) as String?
                    position_set = true
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader) as String?
                    type_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = DemandSourceConfig()
        if (id_set) {
            result.id = id
        }
        if (position_set) {
            result.position = position
        }
        if (type_set) {
            result.type = type
        }
        return result
    }

    /**
     * All three names are always emitted, and the writer's serializeNulls setting decides how null
     * values appear.
     */
    override fun toJson(writer: JsonWriter, value_: DemandSourceConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("position")
        nullableStringAdapter.toJson(writer, value_.position)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DemandSourceConfig)"
    }
}
