/*
 * Reads and writes Offer as a JSON object with Moshi. The content array is delegated to a list
 * adapter resolved for List<Content>, so each element is handled by the Content adapter. The type
 * key is handled by a String adapter. Unknown keys are skipped.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OfferJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Offer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content", "type")

    /**
     * Types.newParameterizedType builds the List<Content> type, since a plain class literal cannot
     * express the element type that Moshi needs to pick the element adapter.
     */
    private val contentListAdapter: JsonAdapter<List<Content>?> = moshi.adapter(
          Types.newParameterizedType(List::class.java, Content::class.java), emptySet(), "content")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
          "type")

    /**
     * 27 characters: a 21-character prefix, 5 for Offer and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Offer").append(')')
    }

    override fun fromJson(reader: JsonReader): Offer {
        var result0: List<Content>? = null
        var result1: String? = null
        var isSet0 = false
        var isSet1 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = contentListAdapter.fromJson(reader)
                    isSet0 = true
                }
                1 -> {
                    result1 = stringAdapter.fromJson(reader)
                    isSet1 = true
                }
            }
        }
        reader.endObject()
        val result = Offer()
        // Only keys that were read are assigned, so an empty object {} yields an Offer with both
        // properties null.
        if (isSet0) {
            result.content = result0
        }
        if (isSet1) {
            result.type = result1
        }
        return result
    }

    /**
     * The key order, content then type, is fixed and does not depend on the order in the input.
     */
    override fun toJson(writer: JsonWriter, value_: Offer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentListAdapter.toJson(writer, value_.content)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.endObject()
    }
}
