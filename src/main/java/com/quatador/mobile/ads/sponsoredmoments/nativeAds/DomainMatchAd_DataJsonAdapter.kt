/*
 * Converts a DomainMatchAd.Data to and from a JSON object whose single recognised key is the
 * literal string "5682471". Its value is read and written by the Moshi adapter for
 * DomainMatchAd.ResponseData and kept in the number property. Any other key is skipped on reading,
 * and on writing that one key is always emitted.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class DomainMatchAd_DataJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Data>() {
    private val options: JsonReader.Options = JsonReader.Options.of("5682471")

    private val responseDataAdapter: JsonAdapter<DomainMatchAd.ResponseData> = moshi.adapter<DomainMatchAd.ResponseData>(DomainMatchAd.ResponseData::class.java, emptySet(), "number")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DomainMatchAd.Data {
        reader.beginObject()
        var number: DomainMatchAd.ResponseData? = null;
        var number_isSet: Int = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    number = responseDataAdapter.fromJson(reader); number_isSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name alone would leave its value to be read as the next name;
                    // skipping the value too keeps the reader aligned on name-value pairs, however
                    // deeply that value nests.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: DomainMatchAd.Data = DomainMatchAd.Data()
        if (number_isSet != 0) result.number = number
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: DomainMatchAd.Data?) {
        if(value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("5682471")
        responseDataAdapter.toJson(writer, value_.number)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DomainMatchAd.Data)"
}
