/*
 * Converts HumanConfig to and from a JSON object with the keys humanScriptUrl, dataClientKey and
 * bundleId, using one Moshi string adapter for every value. Reading builds an empty HumanConfig
 * and sets only the fields whose keys appeared. Writing emits all three keys in that fixed order.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HumanConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HumanConfig>() {
    /**
     * Positions 0, 1 and 2 here are the indices matched in the when branches of fromJson, so this
     * order must stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("humanScriptUrl", "dataClientKey",
            "bundleId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "humanScriptUrl")

    @Suppress("DEPRECATION")
   override fun fromJson(reader: JsonReader): HumanConfig {
        var humanScriptUrl: String? = null
        var dataClientKey: String? = null
        var bundleId: String? = null
        // These flags record which keys appeared, so only keys present in the JSON are assigned to
        // the result.
        var humanScriptUrl_set = false
        var dataClientKey_set = false
        var bundleId_set = false
       reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching option, or -1 for a name not in
            // options.
            when (reader.selectName(this.options)) {
                0 -> {
                    humanScriptUrl = this.stringAdapter.fromJson(reader)
                    humanScriptUrl_set = true
                }
                1 -> {
                    dataClientKey = this.stringAdapter.fromJson(reader)
                    dataClientKey_set = true
                }
                2 -> {
                    bundleId = this.stringAdapter.fromJson(reader)
                    bundleId_set = true
                }
                -1 -> {
                    // An unknown key is skipped along with its value, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = HumanConfig()
        if (humanScriptUrl_set) {
            result.humanScriptUrl = humanScriptUrl
        }
        if (dataClientKey_set) {
            result.dataClientKey = dataClientKey
        }
        if (bundleId_set) {
            result.bundleId = bundleId
        }
        return result
    }

    @Suppress("DEPRECATION")
   override fun toJson(writer: JsonWriter, value_: HumanConfig?) {
        // A null HumanConfig is rejected here, so a caller that needs null support must wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("humanScriptUrl")
        this.stringAdapter.toJson(writer, value_.humanScriptUrl)
        writer.name("dataClientKey")
        this.stringAdapter.toJson(writer, value_.dataClientKey)
        writer.name("bundleId")
        this.stringAdapter.toJson(writer, value_.bundleId)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 33 equals the length of the returned label.
        return StringBuilder(33).run { append("GeneratedJsonAdapter(HumanConfig)")
            .toString() }
    }
}
