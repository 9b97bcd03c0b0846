/*
 * Reads and writes Placement as a JSON object with Moshi. It is the outer step of a nested chain:
 * the offers array goes to a List<Offer> adapter, which in turn relies on the Offer and Content
 * adapters. Values are buffered in locals while reading and assigned to a new Placement at the
 * end. toJson emits name, offers and winnerType in that order.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PlacementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Placement>() {
    /**
     * Index 0 is name, 1 is offers and 2 is winnerType; note that indexes 0 and 2 both use
     * stringAdapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "offers", "winnerType")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
          "name")

    /**
     * Resolved once at construction, so the List<Offer> adapter is not looked up again on each
     * call.
     */
    private val offersAdapter: JsonAdapter<List<Offer>?> = moshi.adapter(Types.newParameterizedType(
          List::class.java, Offer::class.java), emptySet(), "offers")

    /**
     * 31 characters: the 21-character prefix, 9 for Placement and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Placement").append(')')
    }

    override fun fromJson(reader: JsonReader): Placement {
        var result0: String? = null
        var result1: List<Offer>? = null
        var result2: String? = null
        var isSet0 = false
        var isSet1 = false
        var isSet2 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    isSet0 = true
                }
                1 -> {
                    // A JSON array of offers becomes a List<Offer>; an empty array gives an empty
                    // list, not null.
                    result1 = offersAdapter.fromJson(reader)
                    isSet1 = true
                }
                2 -> {
                    result2 = stringAdapter.fromJson(reader)
                    isSet2 = true
                }
            }
        }
        reader.endObject()
        val result = Placement()
        if (isSet0) {
            result.name = result0
        }
        if (isSet1) {
            result.offers = result1
        }
        if (isSet2) {
            result.winnerType = result2
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Placement?) {
        // Callers with a possibly null Placement must wrap this adapter with nullSafe, as the
        // message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.name("offers")
        offersAdapter.toJson(writer, value_.offers)

        writer.name("winnerType")
        stringAdapter.toJson(writer, value_.winnerType)

        writer.endObject()
    }
}
