/*
 * Converts Config to and from JSON through Moshi's streaming reader and writer. fromJson matches
 * each key of one object against a fixed name table, reads the value with that field's adapter,
 * and assigns only the keys it saw onto a new Config. toJson writes all three keys in the same
 * order. The source config list is read element by element through the adapter Moshi supplies for
 * DemandSourceConfig.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ConfigJsonAdapter(moshi: Moshi) : JsonAdapter<Config>() {
    /**
     * selectName returns a key's position in this table, so this order must match the when
     * branches in fromJson: 0 is demandFederationEnabled, 1 is demandSourceConfigs and 2 is
     * demandSources.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("demandFederationEnabled",
            "demandSourceConfigs", "demandSources")

    private val demandFederationEnabledAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "demandFederationEnabled")

    /**
     * newParameterizedType builds the List<DemandSourceConfig> type, so Moshi supplies a list
     * adapter that reads each element with the element adapter.
     */
    private val demandSourceConfigsAdapter: JsonAdapter<List<DemandSourceConfig>?> =
            moshi.adapter<List<DemandSourceConfig>?>(Types.newParameterizedType(List::class.java,
            DemandSourceConfig::class.java), emptySet(), "demandSourceConfigs")

    private val demandSourcesAdapter: JsonAdapter<List<String>?> =
            moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "demandSources")

    /**
     * 28 is the exact length of GeneratedJsonAdapter(Config): 21 + 6 + 1.
     */
    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Config").append(')') }

    override fun fromJson(reader: JsonReader): Config {
        var demandFederationEnabled: String? = null
        var demandSourceConfigs: List<DemandSourceConfig>? = null
        var demandSources: List<String>? = null
        // Each Set flag turns true whenever its key is read, even if the value is JSON null, which
        // then assigns null; a repeated key keeps its last value.
        var demandFederationEnabledSet: Boolean = false
        var demandSourceConfigsSet: Boolean = false
        var demandSourcesSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    demandFederationEnabled = demandFederationEnabledAdapter.fromJson(reader)
                    demandFederationEnabledSet = true
                }
                1 -> {
                    demandSourceConfigs = demandSourceConfigsAdapter.fromJson(reader)
                    demandSourceConfigsSet = true
                }
                2 -> {
                    demandSources = demandSourcesAdapter.fromJson(reader)
                    demandSourcesSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // the next loop pass starts at a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = Config(
        )
        if (demandFederationEnabledSet) {
            result.demandFederationEnabled = demandFederationEnabled
        }
        if (demandSourceConfigsSet) {
            result.demandSourceConfigs = demandSourceConfigs
        }
        if (demandSourcesSet) {
            result.demandSources = demandSources
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Config?) {
        // A null Config is rejected rather than written, so callers that may hold null must use
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("demandFederationEnabled")
        demandFederationEnabledAdapter.toJson(writer, value_.demandFederationEnabled)
        writer.name("demandSourceConfigs")
        demandSourceConfigsAdapter.toJson(writer, value_.demandSourceConfigs)
        writer.name("demandSources")
        demandSourcesAdapter.toJson(writer, value_.demandSources)
        writer.endObject()
    }
}
