/*
 * Converts between a JSON object holding one "result" key and a DomainMatchAd, passing the nested
 * value to Moshi's adapter for DomainMatchAd.Result. Reading starts from a default DomainMatchAd
 * and overwrites result only when the key was seen. Writing always emits the key.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
class DomainMatchAdJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("result")
    @JvmField
    val resultAdapter: JsonAdapter<DomainMatchAd.Result> = moshi.adapter(DomainMatchAd.Result::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): DomainMatchAd {
        var result: DomainMatchAd.Result? = null
        // Presence is tracked apart from the value, so an explicit null result still replaces the
        // default while a missing key keeps it.
        var resultSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result = resultAdapter.fromJson(reader)
                    resultSet = true
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // are consumed before the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return DomainMatchAd().apply {
            if (resultSet) {
                this.result = result
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: DomainMatchAd?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DomainMatchAd)"
}
