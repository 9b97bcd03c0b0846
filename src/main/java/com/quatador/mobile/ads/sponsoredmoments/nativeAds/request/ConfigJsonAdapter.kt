/*
 * Converts Config to and from JSON with Moshi. The constructor fetches one adapter per field type
 * from the supplied Moshi instance. fromJson walks the object's keys and copies only those it saw
 * into a new Config, while toJson writes all three keys in a fixed order. List elements are
 * handled by whatever adapters Moshi resolves for String and DemandSourceConfig.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ConfigJsonAdapter(moshi: Moshi) : JsonAdapter<Config>() {
    /**
     * selectName returns a key's index in this list, so this order must match the 0, 1 and 2
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("demandFederationEnabled",
            "demandSourceConfigs",
            "demandSources")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "demandFederationEnabled")
    /**
     * Decodes a JSON array into a List whose elements go through the DemandSourceConfig adapter
     * Moshi resolves.
     */
    private val nullableListOfNullableDemandSourceConfigAdapter: JsonAdapter<List<DemandSourceConfig>?> =
       moshi.adapter<List<DemandSourceConfig>?>(Types.newParameterizedType(List::class.java, DemandSourceConfig::class.java), emptySet(),
               "demandSourceConfigs")
    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String>?> =
       moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "demandSources")

    /**
     * For example {"demandSources":["a"],"x":1} selects index 2, then -1 for x, which is skipped,
     * giving demandSources ["a"] and the other fields null; a repeated key overwrites the earlier
     * value.
     */
    override fun fromJson(reader: JsonReader): Config {
        var demandFederationEnabled: String? = null
        var demandSourceConfigs: List<DemandSourceConfig>? = null
        var demandSources: List<String>? = null
        var demandFederationEnabled_set = false
        var demandSourceConfigs_set = false
        var demandSources_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    demandFederationEnabled = nullableStringAdapter.fromJson(reader) as String?
                    demandFederationEnabled_set = true
                }
                1 -> {
                    demandSourceConfigs = nullableListOfNullableDemandSourceConfigAdapter.fromJson(reader)
                    demandSourceConfigs_set = true
                }
                2 -> {
                    demandSources = nullableListOfNullableStringAdapter.fromJson(reader)
                    demandSources_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The _set flags let only keys present in the JSON overwrite a fresh Config's defaults; an
        // explicit JSON null is stored as null.
        val result = Config()
        if (demandFederationEnabled_set) {
            result.demandFederationEnabled = demandFederationEnabled
        }
        if (demandSourceConfigs_set) {
            result.demandSourceConfigs = demandSourceConfigs
        }
        if (demandSources_set) {
            result.demandSources = demandSources
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Config?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written even for null fields; the writer's serializeNulls setting decides
        // whether a null appears or is dropped with its name.
        writer.beginObject()
        writer.name("demandFederationEnabled")
        nullableStringAdapter.toJson(writer, value_.demandFederationEnabled)
        writer.name("demandSourceConfigs")
        nullableListOfNullableDemandSourceConfigAdapter.toJson(writer, value_.demandSourceConfigs)
        writer.name("demandSources")
        nullableListOfNullableStringAdapter.toJson(writer, value_.demandSources)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Config)"
    }
}
