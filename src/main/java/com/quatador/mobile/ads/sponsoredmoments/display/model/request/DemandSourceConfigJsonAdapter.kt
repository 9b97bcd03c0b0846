/*
 * Reads and writes DemandSourceConfig as a JSON object with the keys id, position and type.
 * fromJson collects values by key index and skips unknown keys. It then builds an empty object and
 * assigns only the keys it saw. toJson writes all three keys in alphabetical order.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DemandSourceConfigJsonAdapter(moshi: Moshi) : JsonAdapter<DemandSourceConfig>() {
    /**
     * Indices follow this alphabetical order, not the class's field order: 0 is id, 1 is position
     * and 2 is type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "type")

    /**
     * One String adapter serves all three fields; id is only the name passed with the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "id")

    /**
     * 40 is the exact length of GeneratedJsonAdapter(DemandSourceConfig): 21 + 18 + 1.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("DemandSourceConfig").append(')') }

    override fun fromJson(reader: JsonReader): DemandSourceConfig {
        var id: String? = null
        var position: String? = null
        var type: String? = null
        var idSet: Boolean = false
        var positionSet: Boolean = false
        var typeSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    idSet = true
                }
                1 -> {
                    position = stringAdapter.fromJson(reader)
                    positionSet = true
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    typeSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested value, so unknown objects or arrays do not
                    // derail the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = DemandSourceConfig(
        )
        if (idSet) {
            result.id = id
        }
        if (positionSet) {
            result.position = position
        }
        if (typeSet) {
            result.type = type
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: DemandSourceConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("position")
        stringAdapter.toJson(writer, value_.position)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
