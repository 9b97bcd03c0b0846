/*
 * Maps CallToActionSection to and from a JSON object with the single key "bgColor", whose value
 * goes through Moshi's String adapter. fromJson skips any other key and assigns bgColor only if
 * the key appeared. toJson always writes that key.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CallToActionSectionJsonAdapter (
        moshi: Moshi
) : JsonAdapter<CallToActionSection>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bgColor")

    private val bgColorAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "bgColor")

    override fun fromJson(reader: JsonReader): CallToActionSection {
        var bgColor: String? = null

        var bgColorSet = false
        // Input whose top level is not a JSON object fails at beginObject instead of producing a
        // section.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bgColor = bgColorAdapter.fromJson(reader)
                    bgColorSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = CallToActionSection()
        if (bgColorSet) {
            result.bgColor = bgColor
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: CallToActionSection?) {
        // Null is rejected outright. Callers that may pass null must use this adapter through
        // nullSafe(), which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bgColor")
        bgColorAdapter.toJson(writer, value_.bgColor)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CallToActionSection)"
    }
}
