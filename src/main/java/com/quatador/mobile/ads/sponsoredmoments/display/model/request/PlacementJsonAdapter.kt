/*
 * Converts Placement to and from a JSON object with the keys config and name, and hands the nested
 * config object to the Config adapter Moshi supplies. A key missing from the input leaves its
 * field null and unknown keys are skipped. toJson always writes config before name.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlacementJsonAdapter(moshi: Moshi) : JsonAdapter<Placement>() {
    /**
     * This list is alphabetical, so index 0 is config and index 1 is name in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("config", "name")

    private val configAdapter: JsonAdapter<Config?> = moshi.adapter<Config?>(Config::class.java,
            emptySet(), "config")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "name")

    /**
     * 31 is the exact length of GeneratedJsonAdapter(Placement): 21 + 9 + 1.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("Placement").append(')') }

    override fun fromJson(reader: JsonReader): Placement {
        var config: Config? = null
        var name: String? = null
        var configSet: Boolean = false
        var nameSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The Config adapter consumes the whole nested object here before the loop
                    // reads the next key.
                    config = configAdapter.fromJson(reader)
                    configSet = true
                }
                1 -> {
                    name = nameAdapter.fromJson(reader)
                    nameSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = Placement(
        )
        if (configSet) {
            result.config = config
        }
        if (nameSet) {
            result.name = name
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Placement?) {
        // Because null is rejected here, a Placement that may be null has to be written through
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("config")
        configAdapter.toJson(writer, value_.config)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
