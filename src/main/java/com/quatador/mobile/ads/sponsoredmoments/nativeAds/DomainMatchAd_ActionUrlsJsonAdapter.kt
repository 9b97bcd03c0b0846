/*
 * Maps the ActionUrls object's IMPR_INTERNAL key to and from its imprInternal string array, using
 * a Moshi array adapter for the elements. fromJson starts from a default ActionUrls and copies the
 * array in only if the key was read, so a missing key keeps the constructor's value. toJson always
 * writes the single key.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@StabilityInferred(parameters = 0)
class DomainMatchAd_ActionUrlsJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.ActionUrls>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("IMPR_INTERNAL")
    @JvmField
    val imprInternalAdapter: JsonAdapter<Array<String>> = moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "imprInternal")

    override fun fromJson(reader: JsonReader): DomainMatchAd.ActionUrls {
        var imprInternal: Array<String>? = null
        // Set even when the value read is null, so {"IMPR_INTERNAL": null} assigns null while {}
        // leaves the property as constructed; a repeated key keeps the last value.
        var imprInternalSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    imprInternal = imprInternalAdapter.fromJson(reader)
                    imprInternalSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return DomainMatchAd.ActionUrls().apply {
            if (imprInternalSet) {
                this.imprInternal = imprInternal
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: DomainMatchAd.ActionUrls?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("IMPR_INTERNAL")
        imprInternalAdapter.toJson(writer, value_.imprInternal)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DomainMatchAd.ActionUrls)"
}
