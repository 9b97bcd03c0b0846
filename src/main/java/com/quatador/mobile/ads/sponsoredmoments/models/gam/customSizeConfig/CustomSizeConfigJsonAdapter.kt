/*
 * Maps the single-key JSON object {"adUnit": ...} to CustomSizeConfig and back, passing the nested
 * object to the AdUnit adapter that Moshi supplies. Any other keys are skipped on reading.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CustomSizeConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomSizeConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("adUnit")

    private val adUnitAdapter: JsonAdapter<AdUnit?> = moshi.adapter(AdUnit::class.java, emptySet(),
            "adUnit")

    /**
     * Capacity 38 is the exact length of the result: 21 + 16 + 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CustomSizeConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): CustomSizeConfig = run {
        reader.beginObject()
        var adUnit0: AdUnit? = null
        var adUnit_set = false
        while (reader.hasNext()) {
            // Only index 0 exists, so any other name gives -1 and its value is discarded.
            when (reader.selectName(options)) {
                0 -> {
                    adUnit0 = adUnitAdapter.fromJson(reader)
                    adUnit_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "adUnit" key leaves adUnit null rather than causing a failure.
        CustomSizeConfig().apply {
            if (adUnit_set) {
              this.adUnit = adUnit0
            }
        }
    }

    /**
     * Accepts only non-null input; writer.name("adUnit") is called even when adUnit is null.
     */
    override fun toJson(writer: JsonWriter, value_: CustomSizeConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adUnit")
        adUnitAdapter.toJson(writer, value_.adUnit)
        writer.endObject()
    }
}
